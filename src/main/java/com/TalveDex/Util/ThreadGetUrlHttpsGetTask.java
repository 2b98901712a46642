package com.TalveDex.Util;

import org.json.JSONObject;

/**
 * 获取统计配置：取回 {"serveraddress":"主机[:端口]"}，设置数据上传服务器地址
 */
public class ThreadGetUrlHttpsGetTask implements Runnable {
    private String gUrl;

    public ThreadGetUrlHttpsGetTask(String url) {
        gUrl = url;
    }

    /**
     * The report host stays as it was when the config cannot be fetched or names none.
     */
    @Override
    public void run() {
        try {
            String config = ThreadHttpsGetTask.httpsGet(gUrl);
            if (config != null) {
                // optString gives an empty string when the key is missing, so the length check
                // leaves the host unchanged; a body that is not JSON throws and is only logged.
                String address = new JSONObject(config).optString("serveraddress");
                if (address.length() > 0)
                    GetInformation.setgServeraddress(address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
