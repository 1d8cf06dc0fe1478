/*
 * Overall KnowEntity totals plus a list of KnowledgePointAnalyze trees.
 */
package com.tortetec.exam_android.entity;

import java.io.Serializable;
import java.util.LinkedList;

public class KnowsFirstEntity implements Serializable {

    public KnowEntity totality;
    public LinkedList<KnowledgePointAnalyze> typeList;

}
