/*
 * Minimal Retrofit interface exposing only the server-date GET that NetAPI also declares.
 */
package com.tortetec.exam_android.network;

import com.tortetec.exam_android.entity.TimeVo;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestServices {

   @GET("question/serverDate")
   Call<TimeVo> getTime();
}
