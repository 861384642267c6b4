package com.pelmero.relaxed;

import freemarker.core.Environment;
import freemarker.template.SimpleScalar;
import freemarker.template.TemplateModel;

public class StringModelFactory extends ModelFactory {

    @Override
    public TemplateModel create(String value, Environment env) {
        return new SimpleScalar(Strings.escape(value));
    }

}
