/*
 * Describes one chart image by id, name, type and url; toString labels each field.
 */
package com.valvalio.data;

public class ImgTable {
    public String id;
    public String name;
    public String type;
    public String url;

    @Override
    public String toString() {
        return "ImgTable id=" + id + " name:::" + name + " type::" + type + "  url::" + url;
    }
}
