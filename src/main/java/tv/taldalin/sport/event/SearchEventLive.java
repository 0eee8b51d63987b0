/*
 * Empty event: posting an instance is the whole signal, with no payload.
 */
package tv.taldalin.sport.event;

public class SearchEventLive {
}
