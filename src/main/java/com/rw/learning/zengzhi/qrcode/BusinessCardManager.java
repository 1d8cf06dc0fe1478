/*
 * Recognizes and parses business-card QR payloads in three prefix-marked forms: "BEGIN:VCARD",
 * "MECARD:" and a bare "CARD:". isCard only tests the prefix. parseBusinssCard dispatches on the
 * same prefixes to a splitter that breaks the text into key:value entries, using newlines for
 * vCard and semicolons for the other two. All three splitters feed one shared parse loop that
 * fills a BusinessCardItem. In that item, title, org, email, phones and other info build up across
 * repeated keys, while the remaining fields keep the last value set.
 */
package com.rw.learning.zengzhi.qrcode;

import android.text.TextUtils;

import com.wlx.common.util.Logg;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class BusinessCardManager {
	private static final String MECARD = "MECARD:";
	private static final String VCARD = "BEGIN:VCARD";
	private static final String CARD = "CARD:";

	/**
	 * Returns false for null or empty text; otherwise a case-sensitive prefix test against the
	 * three card markers.
	 */
	public static boolean isCard(String qrcodeString) {
		boolean isCard = false;

		if (TextUtils.isEmpty(qrcodeString)) {
			return isCard;
		}

		isCard = qrcodeString.startsWith(VCARD)
				|| qrcodeString.startsWith(MECARD)
				|| qrcodeString.startsWith(CARD);

		return isCard;
	}

	/**
	 * Returns null for empty input or an unrecognized prefix, so callers must check for null. The
	 * prefixes are tested in the same order as in isCard.
	 */
	public static BusinessCardItem parseBusinssCard(String qrcodeString) {
		BusinessCardItem cardItem = null;

		if (TextUtils.isEmpty(qrcodeString)) {
			return cardItem;
		}

		if (qrcodeString.startsWith(VCARD)) {
			cardItem = parseVCard(qrcodeString);
		} else if (qrcodeString.startsWith(MECARD)) {
			cardItem = parseMECard(qrcodeString);
		} else if (qrcodeString.startsWith(CARD)) {
			cardItem = parseCard(qrcodeString);
		}

		return cardItem;
	}

	private static BusinessCardItem parseVCard(String qrcodeString) {
		// Only the newline is a separator here, so semicolons inside a vCard line stay in its
		// value. This is what lets setName see "Last;First" and lets NOTE turn semicolons into
		// line breaks.
		String[] keyValus = qrcodeString.split("\n");

		return parse(keyValus);
	}

	private static BusinessCardItem parseMECard(String qrcodeString) {
		// The prefix is stripped before splitting. Otherwise the first entry "MECARD:N:..." would
		// match IGNORE_MECARD_BEGIN and the name would be dropped. Example:
		// "MECARD:N:Li;TEL:123;;" splits to ["N:Li", "TEL:123"], because String.split drops
		// trailing empty strings.
		String tmp = qrcodeString.substring(MECARD.length());

		String[] keyValues = tmp.split(";");

		return parse(keyValues);
	}

	private static BusinessCardItem parseCard(String qrcodeString) {
		// Same as the MECARD path: stripping "CARD:" keeps the first field from being caught by
		// IGNORE_CARD_BEGIN.
		String tmp = qrcodeString.substring(CARD.length());

		String[] keyValues = tmp.split(";");

		return parse(keyValues);
	}

	/**
	 * Matches each entry's key by startsWith against CardKeys, in the order of the if-chain, and
	 * routes its value to the matching setter. Entries with no value are skipped before any key is
	 * checked.
	 */
	private static BusinessCardItem parse(String[] keyValues) {
		BusinessCardItem cardItem = new BusinessCardItem();

		final String splitString = ":";

		if (null != keyValues && keyValues.length > 0) {
			for (String keyValue : keyValues) {
				if (!TextUtils.isEmpty(keyValue)) {
					Logg.d("BusinessCardManager -> parse keyValue : " + keyValue);
					// indexOf gives -1 when there is no colon, so splitIndex becomes 0 and the
					// range check below leaves value empty. Example: "TEL;TYPE=CELL:123" gives
					// value "123".
					int splitIndex = keyValue.indexOf(splitString) + 1;

					String value = "";
					// The value is only the text after the first colon. An entry with no colon, or
					// one ending in a colon such as "ORG:", yields an empty value and is skipped
					// entirely.
					if (splitIndex > 0 && splitIndex < keyValue.length()) {
						value = keyValue.substring(splitIndex);
					}

					if (TextUtils.isEmpty(value)) {
						continue;
					}

					Logg.d("BusinessCardManager -> parse value : " + value);

					// Keys are matched with their trailing ':' included. A vCard key with
					// parameters, such as "EMAIL;TYPE=WORK:a@b", therefore matches no
					// colon-terminated key and falls through to the final else as a whole line.
					if (keyValue.startsWith(CardKeys.NAME)) {
						cardItem.setName(value);
					} else if (keyValue.startsWith(CardKeys.FULLNAME)) {
						cardItem.setFullName(value);
					} else if (keyValue.startsWith(CardKeys.TEL)
							|| keyValue.startsWith(CardKeys.TEL2)) {
						// Both the plain "TEL:" and the parameterized "TEL;" forms append to the
						// list, and duplicates are kept.
						cardItem.getPhoneLists().add(value);
					} else if (keyValue.startsWith(CardKeys.TITLE)
							|| keyValue.startsWith(CardKeys.TIL)) {
						cardItem.setTitle(value);
					} else if (keyValue.startsWith(CardKeys.ORG)) {
						cardItem.setOrg(value);
					} else if (keyValue.startsWith(CardKeys.DIV)) {
						cardItem.setDiv(value);
					} else if (keyValue.startsWith(CardKeys.ADR)) {
						cardItem.setAddress(value);
					} else if (keyValue.startsWith(CardKeys.ZIP)) {
						cardItem.setZip(value);
					} else if (keyValue.startsWith(CardKeys.FAX)) {
						cardItem.setFax(value);
					} else if (keyValue.startsWith(CardKeys.EMAIL)
							|| keyValue.startsWith(CardKeys.EM)) {
						cardItem.setEmail(value);
					} else if (keyValue.startsWith(CardKeys.PHOTO)) {
						cardItem.setPhoto(value);
					} else if (keyValue.startsWith(CardKeys.URL)) {
						// The one-argument decode uses the platform default charset; '+' is kept,
						// and malformed percent escapes leave the URL as scanned.
						String url = value;
						try {
							url = URLDecoder.decode(value.replace("+", "%2B"));
						} catch (IllegalArgumentException e) {
						}
						cardItem.setUrl(url);
					} else if (keyValue.startsWith(CardKeys.NOTE)) {
						// Re-derives the same text as value but turns semicolons into newlines.
						// Those can only survive in vCard lines, since the other formats were
						// already split on ';'.
						value = keyValue.substring(CardKeys.NOTE.length())
								.replace(";", "\n");
						cardItem.setOtherInfo(value);
					} else if (keyValue.startsWith(CardKeys.QQ)
							|| keyValue.startsWith(CardKeys.MSN)
							|| keyValue.startsWith(CardKeys.WEIBO)) {
						// The whole "QQ:..." style entry is stored, not just its value, so the
						// label stays visible in otherInfo.
						cardItem.setOtherInfo(keyValue);
					} else if (keyValue.startsWith(CardKeys.IGNORE_VCARD_BEGIN)
							|| keyValue
									.startsWith(CardKeys.IGNORE_VCARD_VERSION)
							|| keyValue.startsWith(CardKeys.IGNORE_VCARD_END)
							|| keyValue
									.startsWith(CardKeys.IGNORE_MECARD_BEGIN)
							|| keyValue.startsWith(CardKeys.IGNORE_CARD_BEGIN)
							|| keyValue.startsWith(CardKeys.IGNORE_LOG)) {
						// ignore those op status
						continue;
					} else {
						// An unrecognized key is kept whole in otherInfo rather than dropped.
						cardItem.setOtherInfo(keyValue);
					}
				}
			}
		}

		cardItem.printCardInfo();

		return cardItem;
	}

	/**
	 * Holds one parsed card. String fields start as "" and phoneLists as an empty list, so getters
	 * return non-null values unless a setter is passed null.
	 */
	static class BusinessCardItem {
		private String name = "";
		private String fullName = "";
		private List<String> phoneLists = new ArrayList<String>();
		private String title = "";
		private String div = "";
		private String org = "";
		private String address = "";
		private String email = "";
		private String photo = "";
		private String url = "";
		private String zip = "";
		private String fax = "";
		private String otherInfo = "";

		public String getOtherInfo() {
			return otherInfo;
		}

		/**
		 * Joins successive entries with newlines and trims the text already stored. Example:
		 * "QQ:1" then "MSN:m" gives "QQ:1\nMSN:m".
		 */
		public void setOtherInfo(String otherInfo) {
			if (TextUtils.isEmpty(this.otherInfo)) {
				this.otherInfo = otherInfo;
			} else {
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
		 * Swaps the two parts around the first ';' when it is neither the first nor the last
		 * character. "Zhang;San" becomes "San Zhang", while ";San" and "Zhang;" are stored
		 * unchanged.
		 */
		public void setName(String name) {
			this.name = name;

			String splitString = ";";
			int splitIndex = name.indexOf(splitString);

			if (splitIndex > 0 && splitIndex < name.length() - 1) {
				String firstName = name.substring(0, splitIndex);
				String secondName = name.substring(splitIndex + 1);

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

		/**
		 * Repeated titles are comma-joined; setOrg and setEmail below follow the same rule.
		 */
		public void setTitle(String title) {
			if (TextUtils.isEmpty(this.title)) {
				this.title = title;
			} else {
				this.title = this.title + "," + title;
			}
		}

		public String getOrg() {
			return org;
		}

		public void setOrg(String org) {
			if (TextUtils.isEmpty(this.org)) {
				this.org = org;
			} else {
				this.org = this.org + "," + org;
			}
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			if (TextUtils.isEmpty(this.email)) {
				this.email = email;
			} else {
				this.email = this.email + "," + email;
			}
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			if (!TextUtils.isEmpty(photo)) {
				String temp1 = "http://";
				String temp2 = "https://";
				if (photo.contains(temp1)) {
					if (photo.startsWith(temp1)) {
						this.photo = photo;
					} else {
						int index = photo.indexOf(temp1);
						this.photo = photo.substring(index);
					}
				} else if (photo.contains(temp2)) {

					if (photo.startsWith(temp2)) {
						this.photo = photo;
					} else {
						int index = photo.indexOf(temp2);
						this.photo = photo.substring(index);
					}
				}
			}

		}

		/**
		 * Logs only name, fullName, title, org, address, email and phones. url, photo, zip, fax,
		 * div and otherInfo are not printed.
		 */
		public void printCardInfo() {
			Logg.d("***************CardItem*******************");
			Logg.d("name : " + name);
			Logg.d("fullName : " + fullName);
			Logg.d("title : " + title);
			Logg.d("org : " + org);
			Logg.d("address : " + address);
			Logg.d("email : " + email);
			if (phoneLists != null && phoneLists.size() > 0) {
				for (String phone : phoneLists) {
					Logg.d("phone : " + phone);
				}
			}
		}
	}

	/**
	 * Prefixes matched with startsWith in parse. TEL2 and PHOTO end in ';' so they catch the
	 * parameterized vCard forms.
	 */
	static class CardKeys {
		public static final String NAME = "N:";
		public static final String FULLNAME = "FN:";
		public static final String TEL = "TEL:";
		public static final String TEL2 = "TEL;";
		public static final String TITLE = "TITLE:";
		public static final String TIL = "TIL:";
		public static final String ORG = "ORG:";
		public static final String DIV = "DIV:";
		public static final String ADR = "ADR:";
		public static final String ZIP = "ZIP:";
		public static final String FAX = "FAX:";
		public static final String EMAIL = "EMAIL:";
		public static final String EM = "EM:";
		public static final String PHOTO = "PHOTO;";
		public static final String URL = "URL:";
		public static final String NOTE = "NOTE:";
		public static final String QQ = "QQ:";
		public static final String MSN = "MSN:";
		public static final String WEIBO = "WEIBO:";
		// keys that are ignored
		public static final String IGNORE_VCARD_BEGIN = "BEGIN:";
		public static final String IGNORE_VCARD_VERSION = "VERSION:";
		public static final String IGNORE_VCARD_END = "END:";
		public static final String IGNORE_MECARD_BEGIN = "MECARD:";
		public static final String IGNORE_CARD_BEGIN = "CARD:";
		public static final String IGNORE_LOG = "LOG:";
	}
}
