/*
 * Exposes a Java Map to FreeMarker templates both as a hash and as a callable method. Lookups go
 * to the wrapped map, single-character string keys also try Character, and keys or size merge the
 * parent's keys with the map's own.
 */
package com.pelmero.relaxed;

import freemarker.template.TemplateModelException;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapTemplateModel extends BeanTemplateModel implements TemplateMethod {

    public static final TemplateModelFactory DEFAULT_MODEL = new MapModelFactory();

    public MapTemplateModel(Map map, ModelWrapper wrapper) {
        super(map, wrapper);
    }

    @Override
    public Object exec(List args) throws TemplateModelException {
        // Looks up the unwrapped first argument without the Character fallback; an empty argument
        // list makes args.get(0) throw.
        Object key = unwrap((TemplateValue) args.get(0));
        return wrap(((Map) object).get(key));
    }

    @Override
    public boolean isEmpty() {
        return ((Map) object).isEmpty() && super.isEmpty();
    }

    @Override
    public int size() {
        // Counts the merged key set, so a name in both sources counts once.
        return keys().size();
    }

    @Override
    public TemplateValue getByKey(Map map, Class resultClass, String key) throws TemplateModelException {
        Map myMap = (Map) object;
        Object value = myMap.get(key);
        Character keyc = null;
        // Null means absent or mapped to null; containsKey separates them, so only truly missing
        // keys give MISSING.
        if (value == null) {
            // 单字符的键也按 Character 查找
            if (key.length() == 1) {
                keyc = new Character(key.charAt(0));
                value = myMap.get(keyc);
                if (value == null && !myMap.containsKey(key) && !myMap.containsKey(keyc)) {
                    return TemplateModels.MISSING;
                }
            } else {
                if (!myMap.containsKey(key)) {
                    return TemplateModels.MISSING;
                }
            }
        }
        return wrap(value);
    }

    @Override
    public Set keys() {
        Set keys = super.keys();
        keys.addAll(((Map) object).keySet());
        return keys;
    }

}
