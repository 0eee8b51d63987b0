/*
 * Stand-in for Umeng social's SocializeEntity (not the vendor's code): the entity a social service
 * hands to its listeners. Its callers read nothing from it; it only names its service.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public String toString() {
        return "SocializeEntity[" + descriptor + "]";
    }
}
