// The reader's page (template_new.htm): the functions that the chapter's markup calls on a tap, each handing
// the tapped element's file, name and description on to the app's bridge GarneVelAndroid (WebViewWrapper).
function attr(e, name) { var v = e.currentTarget.getAttribute(name); return v == null || v == 'null' ? '' : v; }
function file(e) { return attr(e, 'file') || attr(e, 'path'); }
function opt(v) { return v == null || v == 'null' ? '' : v; }
function showBigImage(e, path) { GarneVelAndroid.ShowBigImage(path, attr(e, 'name'), attr(e, 'desc')); }
function showGroupPhotos(e, path, name) {
  GarneVelAndroid.ShowGroupImage(path || file(e), name || attr(e, 'name'), attr(e, 'desc'), attr(e, 'type'));
}
function showImageSlider(e) { GarneVelAndroid.showImageSlider(file(e), attr(e, 'name'), attr(e, 'desc')); }
function showHotImage(e) { GarneVelAndroid.showHotImage(file(e), attr(e, 'name'), attr(e, 'desc')); }
function show3DModel(e) { GarneVelAndroid.show3DModel(file(e), attr(e, 'name'), attr(e, 'desc')); }
function showH5Model(e, path, name) { GarneVelAndroid.openH5Model(path, name); }
function showPPT(e, path, name) { GarneVelAndroid.showPPT(path, name); }
function showDOC(e, path, name) { GarneVelAndroid.showDOC(path, name); }
function showXSL(e, path, name) { GarneVelAndroid.showExcel(path, name); }
function showPDF(e, path, name) { GarneVelAndroid.showPDF(path, name); }
function showHTML(e, path, name) { GarneVelAndroid.showHTML(path, name); }
function showGroupWidget(e, path, name) { GarneVelAndroid.showGroupWeight(path, name); }
function showHomework(e, path, title, isExam, name, desc, location) {
  GarneVelAndroid.showHomework(path, title, String(isExam), name, desc, location);
}
function openVideo(e, path) { GarneVelAndroid.openVideo(path, attr(e, 'name'), attr(e, 'desc')); }
function showEncVideoOnline(e, path, isbn) { GarneVelAndroid.openOnlineVideoEisbn(path, attr(e, 'name'), isbn); }
function showEncModelOnline(e, path, isbn) { GarneVelAndroid.openOnlineModelEisbn(path, attr(e, 'name'), isbn); }
function downloadVideo(e) { GarneVelAndroid.doDownloadVideo(attr(e, 'videoPath'), attr(e, 'bookId'), true); }
function downloadModel(e) { GarneVelAndroid.doDownloadModel(attr(e, 'modelPath'), attr(e, 'bookId'), true); }
function openLink(e, type, path, name, desc, showPlayer) {
  GarneVelAndroid.openLink(type, path, opt(showPlayer), encodeURIComponent(opt(name)), encodeURIComponent(opt(desc)));
}
function showSpeechEva(e, content, imagePreUrl) { GarneVelAndroid.showSpeechEva(content, imagePreUrl); }
// The selection menu: the app asks for the selection, and marks it once it is saved as a highlight or a note.
var selected = null, marked = null;
function getSelectionText(event) {
  var s = window.getSelection();
  selected = s.rangeCount ? s.getRangeAt(0) : null;
  getSelectAndroid.getSelectText(event, s.toString(), '');
}
function highlightAfterM(uuid, type) {
  if (!selected) return;
  var span = document.createElement('span');
  span.className = 'jy_' + type; span.id = uuid;
  span.appendChild(selected.extractContents()); selected.insertNode(span); marked = span;
  window.getSelection().removeAllRanges();
}
function removeCurrentSelectedHighlight() {
  if (marked && marked.parentNode) marked.outerHTML = marked.innerHTML;
  marked = null;
}
function scrollToWidgetByQRCodeId(id) { var e = document.querySelector("[qrcode-id='" + id + "']"); if (e) e.scrollIntoView(); }
