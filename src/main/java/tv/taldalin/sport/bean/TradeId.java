/*
 * Empty serializable type with no fields or methods.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class TradeId implements Serializable {

}
