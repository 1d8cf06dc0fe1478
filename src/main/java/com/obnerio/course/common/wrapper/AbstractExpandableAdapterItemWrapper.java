/*
 * Base for expandable row items that adds a reached-bottom flag, set through setEnding, and two
 * hooks that do nothing here: one taking progress and total, one taking a DownloadPptInfo, so
 * subclasses may override them.
 */
package com.obnerio.course.common.wrapper;

import com.obnerio.database.entities.DownloadPptInfo;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

public abstract class AbstractExpandableAdapterItemWrapper extends AbstractExpandableAdapterItem {
      protected boolean isEnding = false;  //是否到达底部.

      public AbstractExpandableAdapterItemWrapper() {

      }


      /**
       * 是否到达底部
       * @param isEnding
       */
      public void setEnding(boolean isEnding){
            this.isEnding = isEnding;
      }



      public void updateLoading(long progress, long total) {

      }

      public void updateDownloadView(DownloadPptInfo pptInfo){
      }
}
