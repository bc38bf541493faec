/*
 * Helpers for WebView pages. They read one query parameter out of a URL, decide from a host list
 * whether the native title bar is shown, inject JavaScript that sends image clicks to a Java
 * bridge, and build the asset URL of the local exercise analysis page. getUrlParameterValue and
 * isShowNativeTitle both pass the URL through urlToUTF_8 first, so they match against
 * percent-decoded text.
 */
package com.garnovo.parent.utils;

import android.text.TextUtils;
import android.webkit.WebView;

import com.garnovo.parent.utils.http.HttpWMpARENTUrl;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * webview工具类
 */
public class WebViewUtils {

    /* 过滤掉 本地标题的 域名 */
    public static final String[] NOT_SHOW_TITLE_URL = {
            "edu-portal.example",//过滤主站域名
            "203.0.113.10",//过滤预览地址
    };

    /**
     * 解析带有参数的URL 获取对应参数的的值
     * @param url URL
     * @param parameterName 参数名
     * @return 如果存在参数名所对应的参数值 则返回参数值，否则返回null
     */
    public static String getUrlParameterValue(String url, String parameterName) {

        // Returns null for an empty URL or name, the same as when the parameter is absent.
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(parameterName)) {
            return null;
        }

        // Decoding happens before splitting, so an encoded %26 or %3D inside a value becomes a
        // real separator.
        String strUrl = WebViewUtils.urlToUTF_8(url);
        String result = null;
        StringBuffer stringBuffer = new StringBuffer(strUrl);

        // Only text after the first '?' is searched; a URL without one yields null.
        int isTrueURL = stringBuffer.indexOf("?");
        if (isTrueURL >= 0) {//说明是带参数的URL

            //获取问号后的所有内容
            String str = stringBuffer.subSequence(isTrueURL + 1, stringBuffer.length()).toString();
            StringBuffer stringBuffer1 = new StringBuffer(str);

            //判断是否存在带title的参数
            int isTitle = stringBuffer1.indexOf(parameterName + "=");

            if (isTitle >= 0) {//存在title参数
                int isMoreParames = stringBuffer1.indexOf("&");//判断后是否还有其他参数

                // With no '&', the query is taken as a single name=value pair, and the first
                // name.length()+1 characters are cut off. Example: "id=5" with name "id" gives
                // "5".
                if (isMoreParames < 0) {//没有其他参数
                    result = stringBuffer1.replace(0, parameterName.length() + 1, "").toString();//剪掉title和=以及左边的内容
                } else {//还有其他参数

                    //获取title后所有内容
                    String continerTitle = stringBuffer1.substring(stringBuffer1.indexOf(parameterName + "="), stringBuffer1.length());//做一次子串 去除title前的参数
                    //有其他参数 去做title参数的解析
                    StringBuffer buffer2 = new StringBuffer(continerTitle);

                    // Example: "a=1&title=Hi&b=2" gives "title=Hi&b=2", m = 8, tem = "title=Hi",
                    // and result "Hi".
                    int m = buffer2.indexOf("&");
                    if (m < 0) {//说明title是最后一个参数
                        result = buffer2.replace(0, parameterName.length() + 1, "").toString();//剪掉title和=以及左边的内容
                    } else {

                        String tem = buffer2.substring(0, m);

                        StringBuffer buffer3 = new StringBuffer(tem);
                        result = buffer3.replace(0, parameterName.length() + 1, "").toString();//剪掉title和=以及左边的内容
                    }

                }


            }
        }
        return result;
    }

    /***
     * URL转为UTF-8格式
     * @param url
     * @return
     */
    public static String urlToUTF_8(String url) {
        // On a null, empty or malformed URL (for example a bad % escape), the input is returned
        // undecoded.
        String returnUrl = url;
        if (!TextUtils.isEmpty(url)) {
            try {
                returnUrl = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return returnUrl;
    }

    /***
     * 给加载的web页面加上点击图片查看大图 的js 监听
     * @param jsObjectName js对象名
     * @param callBackMethodName 在js中调用本地java的方法名
     */
    public static void addImgTagLookBigPictureListener(WebView webView, String jsObjectName, String callBackMethodName) {
        if (webView != null &&
                !TextUtils.isEmpty(jsObjectName) &&
                !TextUtils.isEmpty(callBackMethodName)) {
            // The script joins the src of every element with class yjyl_can_preview_image into a
            // comma-separated string. Clicking one calls
            // window.<jsObjectName>.<callBackMethodName>(allSources, clickedSrc). Only elements
            // already in the page are hooked, and the named object must already be exposed to the
            // page.
            webView.loadUrl("javascript:(function()" +
                    "{" +
                    "var objs = document.getElementsByClassName(\"yjyl_can_preview_image\");" +
                    " var images='';" +
                    "for(var i=0;i<objs.length;i++) " +
                    " {" +
                    "  if(i==0)" +
                    "{\t\timages=objs[i].src\t\t\t }else{    images=images+','+objs[i].src\t\t\t\t  }}" +
                    "for(var i=0;i<objs.length;i++) " +
                    " {   " +
                    " objs[i].onclick=function() " +
                    "     {         " +
                    " window." + jsObjectName + "." + callBackMethodName + "(images,this.src);   " +
                    "   }  }" +
                    "})()");
        }
    }

    /**
     * Returns true only when the decoded URL contains none of the listed entries; matching is by
     * substring anywhere in the URL, query included.
     */
    public static boolean isShowNativeTitle(String url) {

        url = WebViewUtils.urlToUTF_8(url);
        if (url == null) {
            return false;
        }

        // An empty list makes every URL hide the native title.
        if (NOT_SHOW_TITLE_URL.length == 0) {
            return false;
        }

        int isInclude = 0;
        for (int i = 0; i < NOT_SHOW_TITLE_URL.length; i++) {
            String str = NOT_SHOW_TITLE_URL[i];
            if(!TextUtils.isEmpty(str)){
                if (url.indexOf(str) != -1) {//存在包含关系
                    isInclude++;
                }
            }

        }

        if (isInclude == 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * 得到本地习题解析页面Url
     * file:///android_asset/exercise/analysis.html#host=...&ssk=...&app=...&exerciseId=...
     * @param ssk
     * @param host
     * @param exerciseId
     * @return
     */
    public static String getWmExerciseLocalHtml(String ssk,String host,String exerciseId){
    	// The values are joined unescaped into the fragment after '#', so the page reads them from
    	// location.hash, not from a query string.
    	String url = "file:///android_asset/exercise/analysis.html#host="+host+"&ssk="+ssk+"&app="+HttpWMpARENTUrl.APP_KRY+"&exerciseId="+exerciseId;
    	return url;
    }

}
