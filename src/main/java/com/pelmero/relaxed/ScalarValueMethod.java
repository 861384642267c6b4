package com.pelmero.relaxed;

import freemarker.core.Environment;
import freemarker.template.SimpleScalar;

public class ScalarValueMethod extends BaseTemplateMethod {

    @Override
    public PyWrapper resolve(String text, Environment environment) {
        return new SimpleScalar(TextUtils.toText(text));
    }

}
