/*
 * Immutable record holding one page name and its stay length in seconds.
 */
package cn.jiguang.pagestat;

/**
 * 一次页面停留：页面名与停留秒数
 */
final class PageStay {
    final String name;
    final long seconds;

    PageStay(final String name, final long seconds) {
        this.name = name;
        this.seconds = seconds;
    }
}
