/*
 * Single is declared first, so its ordinal is 0 and Group's is 1.
 */
package tv.taldalin.sport.bean;

/**
 * Kind of a LeanCloud conversation: a one-to-one chat or a group.
 */
public enum ConversationType {
	Single, Group
}
