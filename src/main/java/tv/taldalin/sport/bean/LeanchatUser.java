package tv.taldalin.sport.bean;

import java.io.Serializable;

public class LeanchatUser implements Serializable {

}
