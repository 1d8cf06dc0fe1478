package com.elnelio.reader.ar;

/**
 * 选择的内链目录
 */

public class SelectLinkCatalogEvent {
    //选择的内目录的标识
    private int selectPosition;

    /**
     * Carries the position of the chosen in-book link catalog entry.
     */
    public SelectLinkCatalogEvent(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
