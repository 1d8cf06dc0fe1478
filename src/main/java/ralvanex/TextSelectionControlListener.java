package ralvanex;

public interface TextSelectionControlListener {
    void startSelectionMode();

    void endSelectionMode();

    /**
     * Handle and menu rectangles arrive as strings, not rectangle objects.
     */
    void selectionChanged(String text, String handleRects, String menuRect, boolean selectionLocked);

    void setContentWidth(float contentWidth);

    /**
     * on JavaScript console message
     */
    void jsLog(String msg);

    /**
     * On error in JavaScript
     */
    void jsError(String error);
}
