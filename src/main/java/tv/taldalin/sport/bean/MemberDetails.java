package tv.taldalin.sport.bean;

import java.io.Serializable;

public class MemberDetails implements Serializable {

}
