// Stand-in for authlib (compile level: the called members as plain holders): a profile's properties by name.
package com.mojang.authlib.properties;

import java.util.HashMap;

/**
 * One property per name here; authlib's PropertyMap is a multimap that keeps several.
 */
public class PropertyMap extends HashMap<String, Property> {
}
