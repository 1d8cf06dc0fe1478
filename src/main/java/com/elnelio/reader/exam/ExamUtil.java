/*
 * Loads exam question XML for a book, turns it into ExamEntity, QuestionsEntity, Question and
 * Option objects, and rewrites media and link tags in page markup for display. getExam finds the
 * file and, for offline books, decrypts it, then passes a stream to parseExam. parseExam descends
 * through parseQuestions, parseQuestion and parseOption, and examToQuestion flattens the result
 * into one list. The tag-rewriting methods each scan markup with a regex and splice in replacement
 * HTML, using remote URLs when online and files under the user root path otherwise. Parse failures
 * are printed and returned as null rather than thrown.
 */
package com.elnelio.reader.exam;

import com.rw.learning.zengzhi.reader.exam.Option;
import com.rw.learning.zengzhi.reader.exam.QuestionsEntity;
import com.rw.learning.zengzhi.reader.exam.ExamEntity;
import com.rw.learning.zengzhi.reader.exam.Question;
import com.common.video.download.DownloadVideoState;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.unity.AESCryptArticle;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.Utils2_1;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ExamUtil {

	/**
	 * Resolves bookId/examPath under the online temp path or the local root path, then parses it;
	 * any exception, such as a missing file or a failed decryption, yields null.
	 */
	public static ExamEntity getExam(String examPath, String bookId, boolean isOnline) {
		try {
			File xmlFile;
			if(isOnline){
				xmlFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getOnlineTempPath(), "/" + bookId + "/" + examPath);
			}else{
				xmlFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + bookId + "/" + examPath);
			}
			InputStream is;
			// Offline files are encrypted, and the key text is the file name forced to exactly 16
			// characters: "exam.xml" (8 chars) becomes "exam.xml00000000", and a 20-character name
			// keeps its first 16.
			if(!isOnline){
				String fileName = xmlFile.getName();
				while (fileName.length() < 16) {
					fileName = fileName + "0";
				}
				while (fileName.length() > 16) {
					fileName = fileName.subSequence(0, 16).toString();
				}
				AESCryptArticle article = new AESCryptArticle(fileName);
				byte[] fileBs = Utils2_1.getFileBytes(xmlFile);
				String decrypt = article.decrypt(fileBs);
				 // decrypt returns a String, so it is re-encoded with the platform default charset
				 // before the XML parser reads it.
				 is=new ByteArrayInputStream(decrypt.getBytes());
			}else{
				 is = new FileInputStream(xmlFile);
			}
			ExamEntity exam = parseExam(is);
			is.close();
			return exam;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Parses a file at a fixed path, decrypting it with the same name-derived 16-character key as
	 * the offline branch above; returns null on any exception.
	 */
	public static ExamEntity getExam() {
		try {
			File xmlFile = new File("/Users/developer/Downloads/questions.xml");
			String fileName = xmlFile.getName();
			while (fileName.length() < 16) {
				fileName = fileName + "0";
			}
			while (fileName.length() > 16) {
				fileName = fileName.subSequence(0, 16).toString();
			}
			AESCryptArticle article = new AESCryptArticle(fileName);
			byte[] fileBs = Utils2_1.getFileBytes(xmlFile);
			String decrypt = article.decrypt(fileBs);
			InputStream is = new ByteArrayInputStream(decrypt.getBytes());
			ExamEntity exam = parseExam(is);
			return exam;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static ExamEntity parseExam(InputStream is){
		try {
			SAXReader saxReader = new SAXReader();
			//禁止解析外部实体
			try {
				saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// If the reader rejects a feature, the failure is only printed and parsing goes
				// ahead with the reader's defaults.
				e.printStackTrace();
			}
			Document document = saxReader.read(is);
			Element root = document.getRootElement();
			ExamEntity exam = new ExamEntity();
			
			// The root must have an id child; without one, getText throws and the whole parse
			// returns null.
			exam.id = root.element("id").getText();
			System.out.println("exam.id:" + exam.id);
			
			// Each questions element becomes one group, in document order; when there are none,
			// questionsList is not assigned here rather than set to an empty list.
			List<Element> questionsList = root.elements("questions");
			if(questionsList!=null&&questionsList.size()>0){
				exam.questionsList = new ArrayList<QuestionsEntity>();
				for(Element questionsEl : questionsList){
					QuestionsEntity questionsEntity = parseQuestions(questionsEl);
					exam.questionsList.add(questionsEntity);
				}
			}
			
			return exam;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Builds one group from optional instructions text plus its question children in document
	 * order; questionList is left unassigned when there are none, and exceptions propagate to
	 * parseExam.
	 */
	public static QuestionsEntity parseQuestions(Element ele) throws Exception{
		QuestionsEntity questionsEntity = new QuestionsEntity();
		Element instructions_ele = ele.element("instructions");
		if(isExistNode(instructions_ele)){
			questionsEntity.instructions  = instructions_ele.getText();
			System.out.println("questionsEntity.instructions:" + questionsEntity.instructions);
		}
		
		List<Element> questionList = ele.elements("question");
		if(questionList!=null&&questionList.size()>0){
			questionsEntity.questionList = new ArrayList<Question>();
			for(Element questionEle : questionList){
				Question question = parseQuestion(questionEle);
				questionsEntity.questionList.add(question);
			}
		}
		System.out.println("===================================================");
		return questionsEntity;
	}
	
	/**
	 * Copies the text of each optional child element into the matching field, so absent elements
	 * leave fields untouched; the keypoints element feeds keyPoint. Then it reads option elements
	 * under options and recurses into question elements under every children element.
	 */
	public static Question parseQuestion(Element ele) throws Exception{
		Question question = new Question();
		if(isExistNode(ele.element("type"))){
			Element type_ele = ele.element("type");
			question.type  = type_ele.getText();
			System.out.println("question.type:" + question.type);
		}
		
		if(isExistNode(ele.element("desc"))){
			Element desc_ele = ele.element("desc");
			question.desc  = desc_ele.getText();
			System.out.println("question.desc:" + question.desc);
		}
		
		if(isExistNode(ele.element("format"))){
			Element format_ele = ele.element("format");
			question.format  = format_ele.getText();
			System.out.println("question.format:" + question.format);
		}
		
		if(isExistNode(ele.element("answers"))){
			Element answers_ele = ele.element("answers");
			question.answers  = answers_ele.getText();
			System.out.println("question.answers:" + question.answers);
		}
		
		if(isExistNode(ele.element("keypoints"))){
			Element keypoints_ele = ele.element("keypoints");
			question.keyPoint  = keypoints_ele.getText();
			System.out.println("question.keypoints:" + question.keyPoint);
		}
		
		if(isExistNode(ele.element("options"))){
			Element options_ele = ele.element("options");
			List<Element> optionList = options_ele.elements("option");
			if(optionList!=null&&optionList.size()>0){
				question.optionList = new ArrayList<Option>();
				for(Element optionele : optionList){
					Option option = parseOption(optionele);
					question.optionList.add(option);
				}
			}
		}
		
		// Every children element is walked, not only the first; if none holds a question,
		// childrenList ends up as an empty list rather than unassigned. Recursion depth follows
		// the XML nesting.
		if(isExistNode(ele.element("children"))){
			List<Element> children_ele = ele.elements("children");
			if(children_ele!=null&&children_ele.size()>0){
				question.childrenList = new ArrayList<Question>();
				for(Element childen_ele : children_ele){
					List<Element> questions_ele = childen_ele.elements("question");
					if(questions_ele!=null&&questions_ele.size()>0){
						for(Element question_ele : questions_ele){
							Question childrenQuestion = parseQuestion(question_ele);
							question.childrenList.add(childrenQuestion);
						}
						
					}
				}
			}
		}
		
		return question;
	}
	
	/**
	 * Reads the optional id, type, desc and path texts; when type is absent, the default set by
	 * the Option constructor remains.
	 */
	public static Option parseOption(Element ele)throws Exception{
		
		Option option = new Option();
		if(isExistNode(ele.element("id"))){
			Element id_ele = ele.element("id");
			option.id  = id_ele.getText();
			System.out.println("option.id:" + option.id);
		}
		if(isExistNode(ele.element("type"))){
			Element type_ele = ele.element("type");
			option.type  = type_ele.getText();
			System.out.println("option.type:" + option.type);
		}
		if(isExistNode(ele.element("desc"))){
			Element desc_ele = ele.element("desc");
			option.desc  = desc_ele.getText();
			System.out.println("option.desc:" + option.desc);
		}
		if(isExistNode(ele.element("path"))){
			Element path_ele = ele.element("path");
			option.path  = path_ele.getText();
			System.out.println("option.path:" + option.path);
		}
		return option;
	}
	
	/**
	 * A plain null check that tells whether an optional child element was present.
	 */
	public static boolean isExistNode(Element el)throws Exception{
		if(el!=null){
			return true;
		}else{
			return false;
		}
	}
	
	
	/**
	 * Flattens the groups into one list and copies each group's instructions onto its first
	 * question only; groups of 2 and 3 questions give 5 entries, and entries 0 and 2 carry
	 * instructions. The Question objects are the same ones held by exam, so they change in place.
	 * Returns null for a null exam or group list, and groups without questions are skipped.
	 */
	public static ArrayList<Question> examToQuestion(ExamEntity exam){
		if(exam == null || exam.questionsList==null)return null;
		ArrayList<Question> questionList = new ArrayList<Question>();
		
		List<QuestionsEntity> questionsList = exam.questionsList;
		for(final QuestionsEntity questions : questionsList){
			if(questions.questionList==null)continue;
			for(int i=0; i<questions.questionList.size(); i++){
				Question question = questions.questionList.get(i);
				if(i==0){
					question.instructions = questions.instructions;
				}
				questionList.add(question);
			}
		}
		return questionList;
	}

	/**
	 * 替换视频url
	 */
	public static String changeVideoIdToName(String pageContentXml, String bookId, String bookHomePageUrl, boolean isOnline, String bookKeyString){
		//在这里要判断用户是否下载了这个视频
		String videoTag = "(?is)<video.*?/>";
		// Matches self-closing video tags case-insensitively and across line breaks, taking the
		// shortest span up to the first "/>".
		Pattern videoPatter = Pattern.compile(videoTag);
		Matcher videoMatch = videoPatter.matcher(pageContentXml);
		while (videoMatch.find()) {//会把pageContentXml中所有的video标签找出来
			String group = videoMatch.group(0);//会找出来每一个video标签

			// src holds the video id and poster holds the poster id; both are relative to the
			// book.
			String videoId = ReaderUtil.getMatchesStr(group, "(?is)src=\"(.*?)\"");
			String videoPosterId = ReaderUtil.getMatchesStr(group, "(?is)poster=\"(.*?)\"");

			String replaceStr = group;
			// Online, the tag becomes a clickable poster image whose onClick passes the remote
			// video URL, with a bundled default image shown if the poster fails to load.
			if(isOnline){
				String onlineComponentSourceUrl = ReaderUtil.getOnlineComponentsCDNUrl(bookHomePageUrl, videoPosterId, bookKeyString);
				String imgTag = String.format("<img src=\"%s\" onerror=\"this.src='file:///android_asset/video_default.png'\" name=\"%s\" onClick=\"showEncVideo(event, '%s')\" >",
						onlineComponentSourceUrl, "", ReaderUtil.getOnlineComponentsCDNUrl(bookHomePageUrl, videoId, bookKeyString));
				replaceStr = String.format("<div class=\"jy_question_video_div\" id='%s'>%s</div>", videoId, imgTag);
			}else{
				try {
					// A decryption failure is only printed; the download-state lookup below still
					// decides the markup.
					MediaDecryptUtil.decryptMedia(UserService.getInstance().getRootPath() + "/" + bookId + "/" + videoId, MediaDecryptUtil.TYPE_VIDEO);
				} catch (Exception e) {
					e.printStackTrace();
				}

				//判断视频是否下载成功
				VideoBean video = DatabaseHelper.getInstance().videoDao().getLocalVideoBean(bookId, videoId, UserService.getInstance().getLoginUser().getUID());

				// No record for the logged-in user means the video is not downloaded, so a
				// download button is added beside the original tag. A finished download keeps the
				// tag unchanged, and any other state shows a disabled in-progress button.
				if(video == null){
					replaceStr = String.format("<div class=\"jy_question_video_div\" id='%s'><button  type=\"button\" style=\"position:absolute;z-index:2;\" videoPath=\"%s\" bookId=\"%s\" onClick=\"downloadVideo(event);\">下载</button>%s</div>", videoId, videoId, bookId, group);
				}else{
					if (video.downLoadStatus == DownloadVideoState.FINISHED.value()) {
						//已经下载完成

					}else {
						//未下载成功
						replaceStr = String.format("<div class=\"jy_question_video_div\" id='%s'><button type=\"button\" style=\"position:absolute;z-index:2;\" disabled=\"disabled\">下载中</button>%s</div>", videoId, group);

					}
				}
			}

			// Matching continues over the original string the matcher was built on, while replace
			// swaps every identical occurrence in the working copy. A repeated tag is therefore
			// rewritten on its first match, and its later matches find nothing left to replace.
			pageContentXml = pageContentXml.replace(videoMatch.group(0), replaceStr);
		}

		return pageContentXml;
	}

	/**
	 * 替换图片url
	 */
	public static String changeImageIdToName(String pageContentXml, String bookId, String bookHomePageUrl, boolean isOnline, String bookKeyString){
		// Only img tags whose first attribute is src and that end with "/>" are matched.
		String imgTag = "(?is)<img\\s+src=\"(.*?)\".*?/>";
		Pattern imgPatter = Pattern.compile(imgTag);

		Matcher imgMatch = imgPatter.matcher(pageContentXml);
		while (imgMatch.find()) {
			String imgStr = imgMatch.group(0);
			String imgSrc = ReaderUtil.getMatchesStr(imgStr, "(?is)src=\"(.*?)\"");

			// Online, only the src value is swapped for the URL from getSourceUrl, so the other
			// attributes are kept.
			if(isOnline){
				String replaceStr = imgStr.replace(String.format("src=\"%s\"", imgSrc),
						String.format("src=\"%s\"", ReaderUtil.getSourceUrl(bookHomePageUrl, imgSrc, bookKeyString)));
				pageContentXml = pageContentXml.replace(imgMatch.group(0), replaceStr);

			}else{
				//在这里要解密
				File file = new File(UserService.getInstance().getRootPath() + "/" + bookId + "/" + imgSrc);
				// A missing local file leaves the tag untouched. If decryption throws, imgStr is
				// unchanged and the replace below does nothing; otherwise the image is inlined as
				// a base64 data URI.
				if (file.exists()) {
					try {
						//对图片进行解密
						String decryptImage = ImageDecryptUtil.decryptImage(file.getAbsolutePath());
						imgStr = imgStr.replace(String.format("src=\"%s\"", imgSrc), String.format("src=\"data:img/png;base64,%s\"", decryptImage));

					} catch (Exception e) {
						e.printStackTrace();
					}
					pageContentXml = pageContentXml.replace(imgMatch.group(0), imgStr);
				}

			}
		}
		return pageContentXml;
	}

	public static String changeAudioIdToName(String pageContentXml, String bookId, String bookHomePageUrl, boolean isOnline, String bookKeyString){
		String audioTag = "(?is)<audio.*?/>";
		Pattern audioPatter = Pattern.compile(audioTag);
		Matcher audioMatch = audioPatter.matcher(pageContentXml);
		while (audioMatch.find()) {//会把pageContentXml中所有的audio标签找出来
			String group = audioMatch.group(0);//会找出来每一个audio标签
			String audioId = ReaderUtil.getMatchesStr(group, "(?is)src=\"(.*?)\"");

			// Offline, the audio file under the book root is decrypted and the tag stays as
			// written; only online mode rewrites src.
			if(!isOnline){
				try {
					MediaDecryptUtil.decryptMedia(UserService.getInstance().getRootPath() + "/" + bookId + "/" + audioId, MediaDecryptUtil.TYPE_AUDIO);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(isOnline){
				String replaceStr = group.replace(String.format("src=\"%s\"", audioId),
						String.format("src=\"%s\"", ReaderUtil.getSourceUrl(bookHomePageUrl, audioId, bookKeyString)));
				pageContentXml = pageContentXml.replace(audioMatch.group(0), replaceStr);
			}
		}
		return pageContentXml;
	}
	/**
	 * 用来替换链接文件
	 * @param pageContentXml
	 */
	public static String parseLinks(String pageContentXml, String bookId, boolean isOnline) {
		Pattern linkPattern = Pattern.compile("(?is)<link.*?/>");
		String result = pageContentXml;
		Matcher linkMatch = linkPattern.matcher(pageContentXml);
		while (linkMatch.find()) {
			String replaceLink = null;
			//过滤掉特殊的字符
			String group = linkMatch.group(0).replace("\r", "");
			String linkType = ReaderUtil.getMatchesStr(group, "(?is)type=\"(.*?)\"");
			String url = ReaderUtil.getMatchesStr(group, "(?is)src=\"(.*?)\"");

			String id =ReaderUtil.getMatchesStr(group, "(?is)name=\"(.*?)\"");
			String index =ReaderUtil.getMatchesStr(group, "(?is)desc=\"(.*?)\"");
			String label =ReaderUtil.getMatchesStr(group, "(?is)text=\"(.*?)\"");
			String poster =ReaderUtil.getMatchesStr(group, "(?is)showPlayer=\"(.*?)\"");
			// Offline media paths are absolute under the user root, and online ones stay as given.
			// Web links always use the raw src instead of this path.
			String path;
			if(isOnline){
				path = url;
			}else {
				path = UserService.getInstance().getRootPath() + "/" + bookId + "/" + url ;
			}
			// type is compared case-insensitively, so "Video" and "video" both produce a video
			// link. An unrecognised type leaves replaceLink null, and the tag stays as written.
			if (linkType.toLowerCase().equals("web")) {
				replaceLink = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'web', '%s', null, null, null)\">%s" +
						"<img class='jr_bz_image' src='jr_source1/jr_link.png'/></span>", url, label);
			} else if (linkType.toLowerCase().equals("audio")) {
				replaceLink = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'audio','%s', null, null, '%s')\">%s" +
						"<img class='jr_bz_image' src=\"jr_source1/jr_audio.png\"/></span>",  path, poster, label);
			} else if (linkType.toLowerCase().equals("video")) {
				// For video and image links, a missing desc is passed as an empty string.
				replaceLink = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'video','%s', '%s', '%s')\">%s" +
						"<img class='jr_bz_image' src=\"jr_source1/jr_video.png\"/></span>", path, id, index!=null?index:"", label);
			} else if (linkType.toLowerCase().equals("text")) {
				replaceLink = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'text','%s')\">%s" +
						"<img class='jr_bz_image' src=\"jr_source1/jr_info.png\"/></span>", path, label);
			} else if (linkType.toLowerCase().equals("image")) {
				replaceLink = String.format("<span class='jr_link_text_span' onClick=\"openLink(event, 'image','%s', '%s', '%s')\">%s" +
						"<img class='jr_bz_image' src=\"jr_source1/jr_image.png\"/></span>", path, id, index!=null?index:"", label);
			}

			if (replaceLink != null) {
				result = result.replace(linkMatch.group(0), replaceLink);
			}
		}
		return result;
	}

}
