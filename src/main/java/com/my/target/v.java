/*
 * Holds the shared data of one ad banner: text fields, links, images, counters and flags, each
 * with a default value, plus a getter and a setter for most of them. Subclasses change the
 * defaults in their constructors, and z copies a subset of these protected fields straight from a
 * y. Most accessors just read or write one field. The exception is d(), which builds the
 * call-to-action text from b and k when no label has been set. Each instance also keeps the
 * objects returned by am.a() and u.a() at construction time.
 */
package com.my.target;

public abstract class v {

    /**
     * Both objects are fetched once when the banner is created and returned by x() and y(). No
     * setter replaces them.
     */
    private final am C = am.a();
    private final u D = u.a();

    protected String a = "";
    protected String c = "";
    protected String d = "";
    protected String e = "";
    protected String h = "";
    /**
     * b is the only plain text field that starts as null. d() tests for null, so an explicitly
     * empty label is kept as "" and is not replaced by the fallback text.
     */
    protected String b;
    protected String i = "";
    protected String j = "";
    /**
     * k defaults to "web". d() compares it with "store" to choose its fallback text, so a banner
     * that was never retargeted reads "Visit".
     */
    protected String k = "web";
    protected String l = "";
    /**
     * The state starts as r.a here. The constructors of y and z overwrite it with r.b.
     */
    protected r o = r.a;
    protected boolean p = false;
    protected boolean q = false;
    protected boolean r_2 = false;
    protected String v = "";
    protected String w = "";
    protected String y;
    protected String x;
    protected p B;
    protected float f;
    protected int t_2;
    protected int g;
    protected int s;
    protected float u_2;
    protected String z;
    protected String A;
    protected com.my.target.common.a.b_2 m;
    protected com.my.target.common.a.b_2 n;

    /**
     * closeable is private and starts true. Only d(boolean) changes it, and F() reads it.
     */
    private boolean closeable = true;
    /**
     * bundleId has no initializer, so D() returns null until q(String) is called.
     */
    private String bundleId;

    protected v() {
    }

    public float A() {
        return u_2;
    }

    public r B() {
        return o;
    }

    public p C() {
        return B;
    }

    public String D() {
        return bundleId;
    }

    public boolean E() {
        return r_2;
    }

    public boolean F() {
        return closeable;
    }

    public String a() {
        return e;
    }

    /**
     * Sets v, which r() returns. The w constructor presets v to "companion".
     */
    public void a(String payload) {
        this.v = payload;
    }

    public void a(com.my.target.common.a.b_2 image) {
        this.n = image;
    }

    public void a(boolean muted) {
        this.q = muted;
    }

    public void a(float rating) {
        this.f = rating;
    }

    public void a(int position) {
        this.t_2 = position;
    }

    public void a(p slot) {
        this.B = slot;
    }

    public void a(r state) {
        this.o = state;
    }

    public String b() {
        return y;
    }

    public void b(String advertiser) {
        this.e = advertiser;
    }

    public void b(com.my.target.common.a.b_2 image) {
        this.m = image;
    }

    public void b(boolean clickable) {
        this.p = clickable;
    }

    public void b(float progress) {
        this.u_2 = progress;
    }

    public void b(int duration) {
        this.g = duration;
    }

    public String c() {
        return h;
    }

    public void c(String category) {
        this.y = category;
    }

    public void c(boolean playable) {
        this.r_2 = playable;
    }

    public void c(int ratingCount) {
        this.s = ratingCount;
    }

    /**
     * Returns b when it is set. Otherwise the text depends on k: with k "store" the result is
     * "Install", and with k "web" or null it is "Visit", because "store".equals(null) is false. An
     * empty b is returned as "".
     */
    public String d() {
        // Without an explicit label the text depends on where the link leads
        if (b == null) {
            return "store".equals(k) ? "Install" : "Visit";
        }

        return b;
    }

    public void d(String disclaimer) {
        this.h = disclaimer;
    }

    public void d(boolean closeable) {
        this.closeable = closeable;
    }

    public String e() {
        return z;
    }

    /**
     * Passing null here brings back the fallback text that d() derives from k.
     */
    public void e(String ctaText) {
        this.b = ctaText;
    }

    public String f() {
        return a;
    }

    public void f(String privacyUrl) {
        this.z = privacyUrl;
    }

    public String g() {
        return d;
    }

    public void g(String title) {
        this.a = title;
    }

    public String h() {
        return j;
    }

    public void h(String domain) {
        this.d = domain;
    }

    public int i() {
        return t_2;
    }

    public void i(String ctaUrl) {
        this.j = ctaUrl;
    }

    public com.my.target.common.a.b_2 j() {
        return n;
    }

    public void j(String ctaStyle) {
        this.w = ctaStyle;
    }

    public String k() {
        return w;
    }

    /**
     * This target is what d() checks against "store" when no call-to-action label is set.
     */
    public void k(String target) {
        this.k = target;
    }

    public com.my.target.common.a.b_2 l() {
        return m;
    }

    public void l(String ctaLabel) {
        this.i = ctaLabel;
    }

    public String m() {
        return k;
    }

    public void m(String description) {
        this.c = description;
    }

    public float n() {
        return f;
    }

    public void n(String ageRestrictions) {
        this.A = ageRestrictions;
    }

    public String o() {
        return i;
    }

    public void o(String subtitle) {
        this.x = subtitle;
    }

    public String p() {
        return c;
    }

    public void p(String navigationType) {
        this.l = navigationType;
    }

    public String q() {
        return A;
    }

    public String r() {
        return v;
    }

    public String s() {
        return x;
    }

    public int t() {
        return g;
    }

    public int u() {
        return s;
    }

    public boolean v() {
        return q;
    }

    public boolean w() {
        return p;
    }

    public am x() {
        return C;
    }

    public u y() {
        return D;
    }

    public String z() {
        return l;
    }

    public void q(String bundleId) {
        this.bundleId = bundleId;
    }
}
