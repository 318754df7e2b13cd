package app.base;

/**
 * <p><b>BackStackEntry</b> <br/>
 * 백스택에 쌓인 BaseStackView와 그 태그 이름을 담는다<br/>
 */
public final class BackStackEntry {

    public final String tagName;

    public final BaseStackView content;

    public BackStackEntry(String tagName, BaseStackView content) {
        this.tagName = tagName;
        this.content = content;
    }

    @Override
    public String toString() {
        // A null tagName prints a fixed placeholder instead of "null".
        return (tagName == null) ? "BackStack TagName" : tagName;
    }
}
