package com.km.passportphoto;

import androidx.multidex.MultiDexApplication;

import e.f.a.a.b.d.b;
import e.f.a.b.c_2;
import e.f.a.b.d_2;
import e.f.a.c.e_2;

/**
 * Sets up image loading once for the whole process, after the superclass onCreate.
 */
public class ApplicationController extends MultiDexApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        String cacheDir = "UniversalImageLoader/Cache";

        e_2.e(getApplicationContext(), cacheDir);

        c_2.a builder = new c_2.a();
        // Built first because the finished options are passed into the configuration through u()
        // below.
        c_2 defaultOptions = builder
                .D(R.drawable.ic_loading)
                .u()
                .w()
                .z(e.f.a.b.j.d_2.EXACTLY)
                .t();

        d_2 imageLoader = d_2.h();

        e.f.a.b.e_2.a config = new e.f.a.b.e_2.a(getApplicationContext())
                .A(5)
                .B(4)
                .v()
                .z(new e.f.a.a.b.d.d_2())
                .z(new b(10 * 1024 * 1024))
                .w(new e.f.a.a.a.c.b())
                .u(defaultOptions);

        imageLoader.i(config.t());
    }
}
