package tv.taldalin.sport.event;

/**
 * Posted when a member joins the open group chat.
 */
public class OnMemberJoinEvent {
}
