// Stand-in for the HtmlText variant the teacher screens call TeacherCenterImageHtmlText (library not served):
// the same centred pictures as CenterImageHtmlText.
package me.wcy.htmltext;

public class TeacherCenterImageHtmlText extends CenterImageHtmlText {
    protected TeacherCenterImageHtmlText(String source) {
        super(source);
    }

    public static TeacherCenterImageHtmlText from(String source) {
        return new TeacherCenterImageHtmlText(source);
    }
}
