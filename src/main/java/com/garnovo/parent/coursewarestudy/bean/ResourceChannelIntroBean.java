/*
 * One page of resources for a category. Each ResourceIntroBean carries fields for several resource
 * kinds at once, such as duration and play count, exercise and exam types, and weikeNum. Only
 * isFavorite can be changed after creation.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.List;

/**
 * 某分类下的资源列表
 */
public class ResourceChannelIntroBean {
    private List<ResourceIntroBean> list;

    public List<ResourceIntroBean> getList() {
        return list;
    }

    public static class ResourceIntroBean {
        private int id;
        private int type;
        private String title;
        private String author;
        private String thumb;
        /**
         * Typed as Object, so callers must check its runtime type before casting, for example a
         * String against an array or list.
         */
        private Object url;// 文件地址，图片资源为地址数组
        private String size;
        private int duration;
        private int playNum;
        private String diff;
        private String exerType;
        private String examType;
        private int weikeNum;
        private int isFavorite;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getThumb() {
            return thumb;
        }

        public Object getUrl() {
            return url;
        }

        public String getSize() {
            return size;
        }

        public int getDuration() {
            return duration;
        }

        public int getPlayNum() {
            return playNum;
        }

        public String getDiff() {
            return diff;
        }

        public String getExerType() {
            return exerType;
        }

        public String getExamType() {
            return examType;
        }

        public int getWeikeNum() {
            return weikeNum;
        }

        public int getIsFavorite() {
            return isFavorite;
        }

        /**
         * The only setter, so a favorite toggle can be reflected in a list item without reloading,
         * including one held in a ChannelBean.Channel cache.
         */
        public void setIsFavorite(int isFavorite) {
            this.isFavorite = isFavorite;
        }
    }
}
