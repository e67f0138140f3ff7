package vellelia;

public final class R {
    private R() {}
    public static final class string {
        public static final int done;
        public static final int go;
        public static final int next;
        public static final int search;
        public static final int send;

        // Assigned at class init so the values are not inlined as compile-time constants
        static {
            done = 0x7f120073;
            go = 0x7f1201ff;
            next = 0x7f12023c;
            search = 0x7f120263;
            send = 0x7f12026c;
        }

        private string() {}
    }
}
