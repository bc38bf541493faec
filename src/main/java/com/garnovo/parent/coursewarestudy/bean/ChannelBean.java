/*
 * Resource categories; each Channel carries its own view state alongside its type and title.
 */
package com.garnovo.parent.coursewarestudy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源分类（频道）
 */
public class ChannelBean {
    private List<Channel> catalog;

    public List<Channel> getCatalog() {
        return catalog;
    }

    public static class Channel {
        private int type;
        private String title;
        private boolean isSelect;
        // 本频道已加载的资源及页码，切换频道时直接显示
        private int currentPage;
        /**
         * Starts as an empty list and has no setter, so callers add to it through the returned
         * reference.
         */
        private List<ResourceChannelIntroBean.ResourceIntroBean> listChannelDetailCache = new ArrayList<>();

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public List<ResourceChannelIntroBean.ResourceIntroBean> getListChannelDetailCache() {
            return listChannelDetailCache;
        }
    }
}
