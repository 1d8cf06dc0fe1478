package com.tortetec.exam_android.entity;

import com.tortetec.exam_android.result.BaseResult;

/**
 * The play address of a video: data is the URL.
 */
public class GetVideoUrlVo extends BaseResult {
    private String data;

    public String getData() {
        return data;
    }
}
