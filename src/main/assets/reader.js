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
// A selection is kept as "start,end": character offsets in the page's text, which marks do not change.
var selected = null, marked = null;
function textOffset(node, off) { var r = document.createRange(); r.setStart(document.body, 0); r.setEnd(node, off); return r.toString().length; }
function pointAt(n) {
  var w = document.createTreeWalker(document.body, NodeFilter.SHOW_TEXT, null, false);
  while (w.nextNode()) { var len = w.currentNode.nodeValue.length; if (n <= len) return [w.currentNode, n]; n -= len; }
  return null;
}
function getSelectionText(event) {
  var s = window.getSelection();
  selected = s.rangeCount ? s.getRangeAt(0) : null;
  var at = selected ? textOffset(selected.startContainer, selected.startOffset) + ',' + textOffset(selected.endContainer, selected.endOffset) : '';
  getSelectAndroid.getSelectText(event, s.toString(), at);
}
function mark(range, uuid, type, color) {
  var span = document.createElement('span');
  span.id = uuid; span.className = 'jy_' + type + ' jy_' + (color || 'green');
  span.onclick = function () { type == 'note' ? GarneVelAndroid.showNoteToUpdate(uuid) : GarneVelAndroid.showEditHighlightMenu(uuid, '', ''); };
  span.appendChild(range.extractContents()); range.insertNode(span);
  return span;
}
function unmark(span) { if (span && span.parentNode) span.outerHTML = span.innerHTML; }
function highlightAfterM(uuid, type) {
  if (!selected) return;
  marked = mark(selected, uuid, type);
  window.getSelection().removeAllRanges();
}
function removeCurrentSelectedHighlight() { unmark(marked); marked = null; }
// Saved highlights and notes drawn again when a chapter opens, or after a note is saved.
function restoreNotes(uuid, type, color, at) {
  var m = /^(\d+),(\d+)$/.exec(at), a, b;
  if (!m || !(a = pointAt(+m[1])) || !(b = pointAt(+m[2]))) return;
  unmark(document.getElementById(uuid));
  var r = document.createRange(); r.setStart(a[0], a[1]); r.setEnd(b[0], b[1]);
  mark(r, uuid, type, color);
}
function updateCurrentHighlight(uuid, type, color) { var e = document.getElementById(uuid); if (e) e.className = 'jy_' + type + ' jy_' + color; }
function removeAllHighlightsOnThisPage() { var m = document.querySelectorAll('.jy_highlight, .jy_note'); for (var i = 0; i < m.length; i++) unmark(m[i]); }
function scrollToHighlightByUUID(uuid) { var e = document.getElementById(uuid); if (e) e.scrollIntoView(); }
// A note's icon is drawn by the stylesheet after its text, so it follows the text by itself.
function rePositionNoteIcon() { }
function scrollToWidgetByQRCodeId(id) { var e = document.querySelector("[qrcode-id='" + id + "']"); if (e) e.scrollIntoView(); }
// Videos and audios of the page tell the app when they play and stop; the app answers with the calls below.
['play', 'pause', 'ended'].forEach(function (t) {
  document.addEventListener(t, function (e) {
    var m = e.target, p = m.getAttribute('src'), n = opt(m.getAttribute('name')), d = opt(m.getAttribute('desc')), at = String(m.currentTime);
    if (m.tagName == 'VIDEO') {
      if (t == 'play') GarneVelAndroid.videoStarted(p);
      else if (t == 'pause') GarneVelAndroid.videoStoped(p, n, d, at);
      else GarneVelAndroid.videoEnded(p, n, d, at);
    } else if (m.tagName == 'AUDIO') {
      t == 'play' ? GarneVelAndroid.audioStarted(p, n, d) : GarneVelAndroid.audioStoped(p, n, d);
    }
  }, true);
});
function pauseVideoWithoutPath(path) { var m = document.getElementsByTagName('video'); for (var i = 0; i < m.length; i++) if (m[i].getAttribute('src') != path) m[i].pause(); }
function videoSeekToTime(time, path) { var v = document.querySelector('video[src="' + path + '"]'); if (v) v.currentTime = +time; }
// A video's or model's download button follows its download: 下载, 下载中, then 全屏 (video) or gone (model).
function setDownloadButton(attr, path, bookId, state, open) {
  var m = document.querySelectorAll('button[' + attr + '="' + path + '"]:not([onclick*="Online"])');
  for (var i = 0; i < m.length; i++) {
    var b = m[i]; b.setAttribute('bookId', bookId); b.removeAttribute('onclick');
    if (state == 'downloading') { b.textContent = '下载中'; b.onclick = null; }
    else if (state != 'finished') { b.textContent = '下载'; b.onclick = attr == 'videoPath' ? downloadVideo : downloadModel; }
    else if (open) { b.textContent = '全屏'; b.onclick = open; }
    else b.parentNode.removeChild(b);
  }
}
function isCurrentPageContainsVideo(id, path, state) {
  if (document.getElementById(id) || document.querySelector('[videoPath="' + path + '"]')) GarneVelAndroid.isVideoExist(true, id, path, state);
}
function reloadVideoById(id, path, bookId, state) {
  var v = document.querySelector('video[src="' + path + '"]');
  setDownloadButton('videoPath', path, bookId, state, function () { GarneVelAndroid.openVideo(path, v ? opt(v.getAttribute('name')) : '', v ? opt(v.getAttribute('desc')) : ''); });
  if (v && state == 'finished') v.load();
}
function reloadModelById(id, path, bookId, state) { setDownloadButton('modelPath', path, bookId, state, null); }
