/*
 * Recognizes scanned QR text as a business card in three forms, vCard, MECARD and a custom CARD
 * prefix, and parses it into a BusinessCardItem. parseBusinssCard picks the splitter: vCard text
 * splits on newlines, the other two drop their prefix and split on semicolons. All three then go
 * through parse, which routes each KEY:value segment to a field by its key prefix. The title, org,
 * email and otherInfo setters append rather than replace, so repeated keys pile up, while most
 * other fields keep the last value seen.
 */
package com.obnerio.qrcode;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class BusinessCardManager {
	
	/* 开始方式 */
	private static final String VCARD = "BEGIN:VCARD";
	private static final String MECARD = "MECARD:";// MECARD名片二维码
	private static final String CARD = "CARD:";// 自定义名片二维码类型

	/**
	 * Checks the same three prefixes as parseBusinssCard, so true here means that method returns a
	 * non-null item.
	 */
	public static boolean isCard(String result) {
		if (TextUtils.isEmpty(result)) {
			return false;
		}
		return result.startsWith(VCARD) || result.startsWith(MECARD) ||  result.startsWith(CARD);
	}
	
	/**
	 * Returns null for empty text or text that matches none of the three prefixes.
	 */
	public static BusinessCardItem parseBusinssCard(String result){
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		BusinessCardItem cardItem = null;
		if (result.startsWith(VCARD)) {
			cardItem = parseVCard(result);// 将名片信息拆分
		} else if (result.startsWith(MECARD)) {
			cardItem = parseMECard(result);
		} else if (result.startsWith(CARD)) {
			cardItem = parseCard(result);
		}
		return cardItem;
	}
	
	private static BusinessCardItem parseVCard(String result) {
		// Splits only on newline, so a line ending in carriage return plus newline keeps the
		// carriage return at the end of its value.
		return parse(result.split("\n"));
	}
	
	private static BusinessCardItem parseMECard(String result) {
		// For MECARD:N:Doe;TEL:123;; the segments are N:Doe and TEL:123, since String.split drops
		// trailing empty strings.
		return parse(result.substring(MECARD.length()).split(";"));
	}
	
	private static BusinessCardItem parseCard(String result) {
		return parse(result.substring(CARD.length()).split(";"));
	}

	private static BusinessCardItem parse(String[] datas) {
		BusinessCardItem businessCardItem = new BusinessCardItem();
		if(datas != null && datas.length > 0) {
			for (String data : datas) {
				if (TextUtils.isEmpty(data)) {// 过滤空行
					continue;
				}
				// The value starts after the first colon, which is 0 when there is none. TEL:123
				// gives index 4 and value 123; TEL;CELL:123 gives index 9 and the same value. A
				// segment with no colon, or one ending in its colon, leaves trimData empty and is
				// skipped.
				int index = data.indexOf(":") + 1;
				String trimData = ""; //标识之后的内容
				if (index > 0 && index < data.length()) {
					trimData = data.substring(index);// 去掉标识
				}
				if (TextUtils.isEmpty(trimData)) {// 若无实质信息
					continue;
				}
				// Keys are matched by prefix in this order. A line such as PHOTO:x matches no key,
				// because only PHOTO; is listed, so it falls through to otherInfo with its key.
				if (data.startsWith(CardKeys.NAME)) {
					businessCardItem.setName(trimData);
				} else if (data.startsWith(CardKeys.FULLNAME)) {
					businessCardItem.setFullName(trimData);
				} else if (data.startsWith(CardKeys.TEL) || data.startsWith(CardKeys.TEL2)) {
					businessCardItem.getPhoneLists().add(trimData);
				} else if (data.startsWith(CardKeys.TITLE) || data.startsWith(CardKeys.TIL)) {
					businessCardItem.setTitle(trimData);
				} else if (data.startsWith(CardKeys.ORG)) {
					businessCardItem.setOrg(trimData);
				} else if (data.startsWith(CardKeys.DIV)) {
					businessCardItem.setDiv(trimData);
				} else if (data.startsWith(CardKeys.ADR)) {
					businessCardItem.setAddress(trimData);
				} else if (data.startsWith(CardKeys.ZIP)) {
					businessCardItem.setZip(trimData);
				} else if (data.startsWith(CardKeys.FAX)) {
					businessCardItem.setFax(trimData);
				} else if (data.startsWith(CardKeys.EMAIL) || data.startsWith(CardKeys.EM)) {
					businessCardItem.setEmail(trimData);
				} else if (data.startsWith(CardKeys.PHOTO)) {
					businessCardItem.setPhoto(trimData);
				} else if (data.startsWith(CardKeys.URL)) {
					String url = trimData;
					try {
						// Plus signs become %2B first so URLDecoder keeps them as literal plus
						// signs rather than turning them into spaces.
						url = URLDecoder.decode(trimData.replace("+", "%2B"));
					} catch (IllegalArgumentException e) {
						// Malformed percent escapes: keep the URL as scanned.
					}
					businessCardItem.setUrl(url);
				} else if (data.startsWith(CardKeys.NOTE)) {
					// Semicolons survive here only in vCard lines, since MECARD and CARD text has
					// already been split on them.
					businessCardItem.setOtherInfo(data.substring(CardKeys.NOTE.length()).replace(";", "\n"));//注释信息 分号替换为换行
				} else if (data.startsWith(CardKeys.QQ) || data.startsWith(CardKeys.MSN) || data.startsWith(CardKeys.WEIBO) ) {
					// These keep their key prefix, so the label stays visible inside otherInfo.
					businessCardItem.setOtherInfo(data);
				} else {
					// Envelope lines carry no card data; any other unknown key is appended to
					// otherInfo with its key.
					if (data.startsWith(CardKeys.IGNORE_VCARD_BEGIN) 
							|| data.startsWith(CardKeys.IGNORE_VCARD_VERSION)
							|| data.startsWith(CardKeys.IGNORE_VCARD_END) 
							|| data.startsWith(CardKeys.IGNORE_MECARD_BEGIN) 
							|| data.startsWith(CardKeys.IGNORE_CARD_BEGIN)
							|| data.startsWith(CardKeys.IGNORE_LOG)) {
						continue;
					}
					//其它信息都归入其它信息中
					businessCardItem.setOtherInfo(data);
				}
			}
		}
	    businessCardItem.printCardInfo();
	    return businessCardItem;
	}

	// 名片名称标识
	static class CardKeys {
		// 可处理的   
		public static final String NAME = "N:";
		public static final String FULLNAME = "FN:";
		public static final String TEL = "TEL:";
		public static final String TEL2 = "TEL;";
		public static final String TITLE = "TITLE:";
		public static final String TIL = "TIL:";
		public static final String ORG = "ORG:";
		public static final String DIV = "DIV:";
		public static final String ADR = "ADR:";
		public static final String EMAIL = "EMAIL:";
		public static final String EM = "EM:";
		public static final String URL = "URL:";
		public static final String PHOTO = "PHOTO;";
		public static final String ZIP = "ZIP:";
		public static final String FAX = "FAX:";
		public static final String NOTE = "NOTE:";
		
		//当做其它信息
		public static final String QQ = "QQ:";
		public static final String MSN = "MSN:";
		public static final String WEIBO = "WEIBO:";
		
		//可忽略
		public static final String IGNORE_VCARD_BEGIN = "BEGIN:";
		public static final String IGNORE_VCARD_VERSION = "VERSION:";
		public static final String IGNORE_VCARD_END = "END:";
		public static final String IGNORE_MECARD_BEGIN = "MECARD:";
		public static final String IGNORE_CARD_BEGIN = "CARD:";
		public static final String IGNORE_LOG = "LOG:";
	}
	
	/**
	 * Every string field starts empty, so a key absent from the card reads as an empty string
	 * rather than null.
	 */
	static class BusinessCardItem{
		private String name = "";//姓名  如果分开; 需要进行手动组合用空格分开
		private String fullName = "";//单位名+姓名 
		/**
		 * Each TEL segment adds one entry, in scan order, and duplicates are kept.
		 */
		private List<String> phoneLists = new ArrayList<String>();//TEL;CELL:
		private String title = ""; //标题
		private String div = "";//部门 DIV:
		private String org = "";//单位名称 ORG:
		private String address = ""; // 地址 ADR:
		private String email = "";
		private String photo = "";//PHOTO;VALUE=URI
		private String url = "";//URL:
		private String zip = "";//ZIP:
		private String fax = "";//FAX:
		private String otherInfo = "";//其它信息 如QQ
		
		public String getOtherInfo() {
			return otherInfo;
		}
		/**
		 * Joins entries with newlines after trimming what is already stored; the first entry is
		 * stored as is.
		 */
		public void setOtherInfo(String otherInfo) {
			if(TextUtils.isEmpty(this.otherInfo)) {
				this.otherInfo = otherInfo;
			}else {
				this.otherInfo = this.otherInfo.trim() + "\n" + otherInfo; 
			}
		}
		public String getFax() {
			return fax;
		}
		public void setFax(String fax) {
			this.fax = fax;
		}
		public String getDiv() {
			return div;
		}
		public void setDiv(String div) {
			this.div = div;
		}
		public String getZip() {
			return zip;
		}
		public void setZip(String zip) {
			this.zip = zip;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getName() {
			return name;
		}
		/**
		 * Swaps the two parts around the first semicolon, so Doe;John becomes John Doe. When the
		 * semicolon is first or last, as in ;John or Doe;, the name is kept unchanged. Doe;John;;;
		 * becomes John;;; Doe because only the first semicolon is used.
		 */
		public void setName(String name) {
			this.name = name;
			//替换下名字
			int lastIndex = name.indexOf(";");
			if(lastIndex > 0 && lastIndex < name.length() -1) {
				String firstName = name.substring(0, lastIndex);
				String secondName = name.substring(lastIndex + 1);
				this.name = secondName + " " + firstName;
			}
		}
		public String getFullName() {
			return fullName;
		}
		public void setFullName(String fullName) {
			this.fullName = fullName;
		}
		public List<String> getPhoneLists() {
			return phoneLists;
		}
		public void setPhoneLists(List<String> phoneLists) {
			this.phoneLists = phoneLists;
		}
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			// Repeated TITLE or TIL segments are joined with commas.
			if(TextUtils.isEmpty(this.title)) {
				this.title = title;
			}else {
				this.title = this.title + "," + title; 
			}
		}
		public String getOrg() {
			return org;
		}
		public void setOrg(String org) {
			if(TextUtils.isEmpty(this.org)) {
				this.org = org;
			}else {
				this.org = this.org + "," + org; 
			}
		}
		public String getAddress() {
			return address;
		}
		/**
		 * Replaces any earlier value, so the last ADR segment wins.
		 */
		public void setAddress(String address) {
			this.address = address;
		}
		public String getEmail() {
			return email;
		}
		public void setEmail(String email) {
			if(TextUtils.isEmpty(this.email)) {
				this.email = email;
			}else {
				this.email = this.email + "," + email; 
			}
		}
		public String getPhoto() {
			return photo;
		}
		public void setPhoto(String photo) {
			if(TextUtils.isEmpty(photo)) {
				return;
			}
			if(photo.contains("http://")) {
				if(photo.startsWith("http://")) {
					this.photo = photo;
				}else {
					this.photo = photo.substring(photo.indexOf("http://"));//从http://处开始截取
				}
			}else if(photo.contains("https://")) {
				if(photo.startsWith("https://")) {
					this.photo = photo;
				}else {
					this.photo = photo.substring(photo.indexOf("https://"));//从https://处开始截取
				}
			}
		}
		public void printCardInfo(){
			if(phoneLists != null && phoneLists.size() > 0) {
				for(String str : phoneLists) {
				}
			}
		}
	}
}
