package valdavio.hagholhaghigh;

public final class R {
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
    }
    public static final class array {
        public static final int contenttext=0x7f070001;
        public static final int menutext=0x7f070000;
        public static final int settingtext=0x7f070002;
        public static final int fontsize_name=0x7f070003;
        public static final int fontsize_value=0x7f070004;
    }
    public static final class attr {
        public static final int customFont=0x7f010000;
    }
    public static final class color {
        public static final int gradient=0x7f0a0000;
    }
    public static final class drawable {
        public static final int about_hlogo=0x7f020000;
        public static final int about_logo=0x7f020001;
        public static final int bg_content_bottom=0x7f020002;
        public static final int bg_content_top=0x7f020003;
        public static final int bg_header=0x7f020004;
        public static final int bg_logo=0x7f020005;
        public static final int bg_menu=0x7f020006;
        public static final int bg_menu_focused=0x7f020007;
        public static final int bg_menu_pressed=0x7f020008;
        public static final int bg_pattern=0x7f020009;
        public static final int bg_repeat=0x7f02000a;
        public static final int ic_dialog_warning=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int ic_noimage=0x7f02000d;
        public static final int ic_preferences=0x7f02000e;
        public static final int menu_selector=0x7f02000f;
        public static final int mp_pause=0x7f020010;
        public static final int mp_play=0x7f020011;
        public static final int mp_thumb=0x7f020012;
        public static final int text_header=0x7f020013;
    }
    public static final class id {
        public static final int ButtonPlayStop=0x7f0c000c;
        public static final int SeekBar01=0x7f0c000d;
        public static final int abtcontenttitle=0x7f0c0005;
        public static final int abtsuntext=0x7f0c0008;
        public static final int abtsuntitletext=0x7f0c0007;
        public static final int abttext=0x7f0c0006;
        public static final int abttextview=0x7f0c0004;
        public static final int abttitle=0x7f0c0002;
        public static final int bg_content_bottom=0x7f0c0003;
        public static final int bg_content_top=0x7f0c0001;
        public static final int bg_header=0x7f0c0014;
        public static final int contenttext=0x7f0c000f;
        public static final int contenttextview=0x7f0c000e;
        public static final int contenttitle=0x7f0c000a;
        public static final int custom_list_view_row_radio_button=0x7f0c0013;
        public static final int custom_list_view_row_table_layout=0x7f0c0010;
        public static final int custom_list_view_row_table_row=0x7f0c0011;
        public static final int custom_list_view_row_text_view=0x7f0c0012;
        public static final int list_image=0x7f0c0019;
        public static final int mainlist=0x7f0c0015;
        public static final int mediaplayer=0x7f0c000b;
        public static final int menutext=0x7f0c0016;
        public static final int optionmenu_setting=0x7f0c001b;
        public static final int rsslisttitle=0x7f0c0017;
        public static final int rssmenutext=0x7f0c001a;
        public static final int rsstblcontent=0x7f0c0000;
        public static final int tblcontent=0x7f0c0009;
        public static final int thumbnail=0x7f0c0018;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int content=0x7f030001;
        public static final int downloadapk=0x7f030002;
        public static final int list_preference_plus_row=0x7f030003;
        public static final int main=0x7f030004;
        public static final int mp_progress=0x7f030005;
        public static final int row=0x7f030006;
        public static final int rsslist=0x7f030007;
        public static final int rssrow=0x7f030008;
        public static final int splashscreen=0x7f030009;
    }
    public static final class menu {
        public static final int optionmenu=0x7f0b0000;
    }
    public static final class raw {
        public static final int emamhasanmojtaba=0x7f060000;
    }
    public static final class string {
        public static final int RssInsertedDate=0x7f08000a;
        public static final int RssRelatedLink=0x7f08000b;
        public static final int app_name=0x7f080000;
        public static final int cancel=0x7f080006;
        public static final int content1=0x7f080026;
        public static final int content10=0x7f080024;
        public static final int content11=0x7f080025;
        public static final int content12=0x7f080027;
        public static final int content13=0x7f080028;
        public static final int content14suntext=0x7f08002b;
        public static final int content14suntitletext=0x7f08002c;
        public static final int content14text=0x7f08002a;
        public static final int content14title=0x7f080029;
        public static final int content2=0x7f08001c;
        public static final int content3=0x7f08001d;
        public static final int content4=0x7f08001e;
        public static final int content5=0x7f08001f;
        public static final int content6=0x7f080020;
        public static final int content7=0x7f080021;
        public static final int content8=0x7f080022;
        public static final int content9=0x7f080023;
        public static final int downloadreqtext=0x7f080005;
        public static final int downloadreqtitle=0x7f080004;
        public static final int error=0x7f080007;
        public static final int menuitem1=0x7f08000e;
        public static final int menuitem10=0x7f080017;
        public static final int menuitem11=0x7f080018;
        public static final int menuitem12=0x7f080019;
        public static final int menuitem13=0x7f08001a;
        public static final int menuitem14=0x7f08001b;
        public static final int menuitem2=0x7f08000f;
        public static final int menuitem3=0x7f080010;
        public static final int menuitem4=0x7f080011;
        public static final int menuitem5=0x7f080012;
        public static final int menuitem6=0x7f080013;
        public static final int menuitem7=0x7f080014;
        public static final int menuitem8=0x7f080015;
        public static final int menuitem9=0x7f080016;
        public static final int no=0x7f080009;
        public static final int optionmenusetting=0x7f080001;
        public static final int optionmenusettingfontsize=0x7f080002;
        public static final int optionmenusettingupdatechecker=0x7f080003;
        public static final int pleasewait=0x7f08000c;
        public static final int wannanetwork=0x7f08000d;
        public static final int yes=0x7f080008;
    }
    public static final class style {
        public static final int CustomTheme=0x7f090000;
        public static final int ListView=0x7f090001;
        public static final int Row=0x7f090002;
    }
    public static final class styleable {
        public static final int[] TextViewPlus={
            0x7f010000
        };
        public static final int TextViewPlus_customFont=0;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
