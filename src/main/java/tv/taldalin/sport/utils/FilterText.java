/*
 * Holds a fixed word list and hands it out for filtering comments and replies.
 */
package tv.taldalin.sport.utils;

/**
 * 评论和回复里不允许出现的词
 */
public class FilterText {

    private static final String[] FILTER_WORDS = {
            "法轮", "台独", "藏独", "疆独", "赌博", "博彩", "代开发票", "色情", "裸聊", "约炮", "毒品", "冰毒", "枪支", "办证", "刷单"
    };

    /** 过滤词表 (每次返回一份副本) */
    public static String[] getFilterWords() {
        // The copy keeps callers from changing the shared table.
        return FILTER_WORDS.clone();
    }
}
