/*
 * Builds a delimited string, not JSON: each appendRaw adds the separator and then the new part.
 * Starting from a and appending b and c with the default bar gives a|b|c. getJson returns that
 * text Base64-encoded.
 */
package com.TalveDex.Util;

/**
 * json处理类
 */
public class JsonUtil {

    private String gRaw;
    private String gSeperator;

    public JsonUtil(String raw) {
        this.gRaw = raw;
        this.gSeperator = "|";
    }

    /**
     * 设置分割符
     */
    public JsonUtil setSeperator(String seperator) {
        this.gSeperator = seperator;
        return this;
    }

    //用分割符追加数据
    public JsonUtil appendRaw(String raw){
        gRaw += gSeperator + raw;
        return this;
    }

    //返回拼接后的字符串
    public String finish(){
        return gRaw;
    }

    /**
     * 用base64编码拼接后的字符串
     */
    public String getJson( String json ) {
        String ret = "getJson Fail";
        try {
            ret = Base64Util.encodeBase64( gRaw );
        }catch ( Exception e ){
        }
        return ret;
    }

}
