package com.obnerio.download;

/**
 * Plain int codes that are saved with each entry; keep existing values unchanged.
 */
public interface DownloadPPTState {
    public int NOTDOWNLOAD=0;//去下载
    public int STARTED=1;//开始
    public int WAITING=2;
    public int STOPPED=3;//停止
    public int WIFISTOP=4;//wifi模式下停止的下载

    public int ERROR=5;
    public int UNZIPPING=6;//解压中
    public int FINISHED=7;//下载完成
    public int UNZIPPED=8;//解压完成
}
