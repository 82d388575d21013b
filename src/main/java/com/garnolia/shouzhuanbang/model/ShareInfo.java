/*
 * Plain holder for the title, text, link and image that a page shares.
 */
package com.garnolia.shouzhuanbang.model;

/**
 * describe :页面要分享的信息
 */
public class ShareInfo {
    public String title;
    public String content;
    public String url;
    public String imageUrl;
    public String extra;
}
