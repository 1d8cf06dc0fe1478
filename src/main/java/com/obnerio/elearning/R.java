package com.obnerio.elearning;

public final class R {
	private R() {}

	public static final class drawable {
		private drawable() {}

		public static final int app_banner = 0x7f08007c;
	}

	public static final class string {
		private string() {}

		public static final int app_name = 0x7f11006e;
		public static final int game_view_content_description = 0x7f1101bc;
	}

	public static final class mipmap {
		private mipmap() {}

		public static final int app_icon = 0x7f0e0017;
	}

	public static final class style {
		private style() {}

		public static final int BaseUnityTheme = 0x7f1200d4;
		public static final int UnityThemeSelector = 0x7f1201c6;
		public static final int UnityThemeSelector_Translucent = 0x7f1201c7;
	}
}
