package o8;

/**
 * Stand-in for the User Messaging Platform's ConsentRequestParameters. The app sets none.
 */
public class d_2 {

    /**
     * ConsentRequestParameters.Builder.
     */
    public static class a_2 {
        /**
         * build.
         */
        public d_2 a() {
            return new d_2();
        }
    }
}
