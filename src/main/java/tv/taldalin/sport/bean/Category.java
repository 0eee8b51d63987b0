/*
 * Serializable type with no fields, so its instances carry no data.
 */
package tv.taldalin.sport.bean;

import java.io.Serializable;

public class Category implements Serializable {

}
