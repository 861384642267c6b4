package com.pelmero.relaxed;

import freemarker.core.Environment;
import freemarker.core.UnexpectedTypeException;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public final class TransformDirectiveNode extends TemplateNodeBase {

    public TemplateModel name;
    public Map params;
    public transient volatile SoftReference cachedList;

    public TransformDirectiveNode(TemplateModel name, Map args, TemplateNodeBase taro) {
        this.name = name;
        this.params = args;
        this.init(taro);
    }

    @Override
    public Object get(int i) {
        if(i == 0) {
            return this.name;
        } else if(this.params != null && i - 1 < this.params.size() * 2) {
            Entry entry = (Entry)this.getEntries().get((i - 1) / 2);
            return (i - 1) % 2 == 0?entry.getKey():entry.getValue();
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    public final List getEntries() {
        List entries = null;
        SoftReference cachedList = this.cachedList;
        if(cachedList != null) {
            entries = (List)cachedList.get();
            if(entries != null) {
                return entries;
            }
        }

        entries = ListFactory.createEntryList(this.params);
        this.cachedList = new SoftReference(entries);
        return entries;
    }

    @Override
    public void execute(Environment environment) throws TemplateException, IOException {
        TransformModel transformModel = environment.wWwWWwWw(this.name);
        if(transformModel != null) {
            Object args = null;
            Iterator iterator;
            if(this.params != null && !this.params.isEmpty()) {
                args = new HashMap();
                iterator = this.params.entrySet().iterator();

                while(iterator.hasNext()) {
                    Entry e = (Entry)iterator.next();
                    ((Map)args).put((String)e.getKey(), ((TemplateModel)e.getValue()).evaluate(environment));
                }
            } else {
                args = Constants.EMPTY_MAP;
            }

            environment.wWwWWwWw(this.getBody(), transformModel, (Map)args);

        } else {
            PyWrapper pyWrapper = this.name.evaluate(environment);
            TemplateModel expModel = this.name;
            Class[] expectedClasses = new Class[1];
            // The looked-up class is cached in the static field after the first use.
            Class transformModelClass = TransformDirectiveNode.transformModelClass;
            if(transformModelClass == null) {
                transformModelClass = loadClass("freemarker.template.TemplateTransformModel");
                TransformDirectiveNode.transformModelClass = transformModelClass;
            }

            expectedClasses[0] = transformModelClass;
            throw new UnexpectedTypeException(expModel, pyWrapper, "transform", expectedClasses, environment);
        }
    }

    public static Class transformModelClass;

    public static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    @Override
    public int getChildCount() {
        return 1 + (this.params != null?2 * this.params.size():0);
    }

    @Override
    public String getNodeName() {
        return "#transform";
    }

    @Override
    public NodeKind getChildKind(int i) {
        if(i == 0) {
            return NodeKind.NAME;
        } else if(i - 1 < this.params.size() * 2) {
            return (i - 1) % 2 == 0?NodeKind.KEY:NodeKind.VALUE;
        } else {
            throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public String describe(boolean phrase) {
        StringBuffer buf = new StringBuffer();
        if(phrase) {
            buf.append('<');
        }

        buf.append(this.getNodeName());
        buf.append(' ');
        buf.append(this.name);
        if(this.params != null) {
            for (Entry e : (List<Entry>) this.getEntries()) {
                buf.append(' ');
                buf.append(e.getKey());
                buf.append('=');
                ValueWriter.write(buf, (TemplateModel) e.getValue());
            }
        }

        if(phrase) {
            buf.append(">");
            if(this.getBody() != null) {
                buf.append(this.getBody().getText());
            }

            buf.append("</");
            buf.append(this.getNodeName());
            buf.append('>');
        }

        return buf.toString();
    }
}
