package app.hash;

public abstract class HashUtil {

    /**
     * (prev + value의 해시) * multiplier 를 반환한다
     * */
    public static int combineHash(int value, int prev, int multiplier) {
        // Int arithmetic wraps on overflow; e.g. value 3, prev 1, multiplier 31 gives (1 + 3) * 31
        // = 124.
        return (prev + Integer.hashCode(value)) * multiplier;
    }
}
