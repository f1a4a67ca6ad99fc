/*
 * Contract for a request that gathers named file and string upload parts and returns each set as a
 * map.
 */
package com.telmenia.mark.zxbcoldchain.network.volley;

import java.io.File;
import java.util.Map;

/**
 * 文件上传接口
 */

public interface MultiPartRequest {

    public void addFileUpload(String param, File file);


    public void addStringUpload(String param, String content);


    public Map<String, File> getFileUploads();


    public Map<String, String> getStringUploads();

}
