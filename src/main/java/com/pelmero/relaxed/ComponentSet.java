package com.pelmero.relaxed;

import java.util.HashMap;
import java.util.Map;

public class ComponentSet {

    public static final int[] typeIds = new int[] { 0, 1, 2, 3, 4 };
    public final Map<Short, Component> components = new HashMap<Short, Component>();
    public final int id;
    public int revision = 0;

    public ComponentSet(final int id) {
        super();
        this.id = id;
    }

    public static int[] getTypeIds() {
        return typeIds;
    }

    public int getId() {
        return id;
    }

    public int getRevision() {
        return revision;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (obj instanceof ComponentSet) {
            final ComponentSet other = (ComponentSet) obj;
            if (other.getId() == id && other.getSize() == getSize()) {
                for (final Component component : other.getComponents()) {
                    if (!ExifWriter.isIgnored(component.getKey()) && !component.equals(components.get(component.getKey()))) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public Component[] getComponents() {
        return components.values().toArray(new Component[components.size()]);
    }

    public int getSize() {
        return components.size();
    }

    public void removeComponent(final short key) {
        components.remove(key);
    }

    public Component getComponent(final short key) {
        return components.get(key);
    }

    public Component addComponent(final Component component) {
        component.setSetId(id);
        return components.put(component.getKey(), component);
    }

    public void setRevision(final int revision) {
        this.revision = revision;
    }
}
