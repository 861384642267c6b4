/*
 * Holds hinted language strings plus a sparse-text flag, with equals and hashCode both built from
 * the list contents and the flag. The Builder starts with an empty list and false and builds
 * through the same null-checking constructor.
 */
package com.pelmero.relaxed;

import android.support.annotation.NonNull;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class LanguageHints {

    public final List<String> languages;
    public final boolean sparseText;

    public LanguageHints(@NonNull List<String> languages, boolean sparseText) {
        // checkNotNull throws with this message on a null list; the list is kept as given, so
        // later changes through the caller's reference show up in equals and hashCode.
        this.languages = Preconditions.checkNotNull(languages, "Provided hinted languages can not be null");
        this.sparseText = sparseText;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof LanguageHints)) {
            return false;
        }

        LanguageHints firebaseVisionCloudTextRecognizerOptions = (LanguageHints) obj;
        return languages.equals(firebaseVisionCloudTextRecognizerOptions.getLanguages()) &&
                sparseText == firebaseVisionCloudTextRecognizerOptions.sparseText;
    }


    @Override
    public int hashCode() {
        return Objects.hashCode(languages, sparseText);
    }

    public List<String> getLanguages() {
        return languages;
    }

    public static class Builder {

        public List<String> languages;
        public boolean sparseText = false;

        public Builder() {
            this.languages = new ArrayList<>();
        }

        public LanguageHints build() {
            return new LanguageHints(languages, sparseText);
        }
    }
}
