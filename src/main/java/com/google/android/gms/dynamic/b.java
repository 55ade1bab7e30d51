/*
 * Holds lifecycle calls back until a delegate of type T arrives asynchronously, then replays them
 * in order. Each public lifecycle method wraps its call in an a_2 task. a(Bundle, a_2) runs the
 * task at once when the delegate exists; otherwise it queues the task in c, merges its bundle into
 * b_3, and asks the subclass to supply the delegate through a(g<T>). The callback d_3 stores the
 * delegate, runs the queued tasks, and clears both the queue and the saved bundle. While the
 * delegate is missing, teardown methods drop queued tasks at or above a given stage.
 */
package com.google.android.gms.dynamic;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.l;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class b<T extends com.google.android.gms.dynamic.a_2> {
    /**
     * Bundle state gathered while the delegate is absent; it is cleared once the delegate arrives.
     */
    private Bundle b_3;
    private T a;
    private LinkedList<a_2> c;

    /**
     * The delegate is assigned before the replay, because each queued task reads b.this.a rather
     * than its argument.
     */
    private final g<T> d_3 = new g<T>() {

        @Override
        public void a(T delegate) {
            b.this.a = delegate;
            Iterator iterator = b.this.c.iterator();
            while (iterator.hasNext()) {
                a_2 task = (a_2) iterator.next();
                task.a(b.this.a);
            }
            b.this.c.clear();
            b.this.b_3 = null;
        }
    };

    private void a(int state) {
        // Trims from the tail while the last task's stage is at least the given one: with stages
        // 0, 1 and 2 queued, a(2) leaves 0 and 1.
        while (!c.isEmpty() && c.getLast().a() >= state) {
            c.removeLast();
        }
    }

    private void a(Bundle bundle, a_2 task) {
        if (a != null) {
            task.a(a);
        } else {
            if (c == null) {
                c = new LinkedList();
            }
            c.add(task);
            if (bundle != null) {
                if (b_3 == null) {
                    // The first bundle is copied, so later putAll merges don't change the caller's
                    // bundle.
                    b_3 = (Bundle) bundle.clone();
                } else {
                    b_3.putAll(bundle);
                }
            }
            // This runs again for every task queued while waiting, so a(g<T>) may be called more
            // than once before the delegate is delivered.
            a(d_3);
        }
    }

    /**
     * Fills the layout with a vertical panel holding a message from l.a and, when l.b gives text,
     * a button that starts the intent from d.b for the same error code; -2 is WRAP_CONTENT.
     */
    public static void b(FrameLayout layout) {
        Context context = layout.getContext();
        int errorCode = com.google.android.gms.common.d.a(context);
        String errorText = l.a(context, errorCode, com.google.android.gms.common.d.k(context));
        String actionText = l.b(context, errorCode);

        LinearLayout container = new LinearLayout(layout.getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        layout.addView(container);

        TextView messageView = new TextView(layout.getContext());
        messageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        messageView.setText(errorText);
        container.addView(messageView);

        if (actionText != null) {
            Button button = new Button(context);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(actionText);
            container.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(com.google.android.gms.common.d.b(errorCode));
                }
            });
        }
    }

    public View a(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle bundle) {
        // The frame is returned right away and stands in until the delegate supplies its view; if
        // the delegate is still missing after queuing, a(FrameLayout) fills the frame instead.
        final FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        a(bundle, new a_2() {
            @Override
            public int a() {
                return 2;
            }

            @Override
            public void a(com.google.android.gms.dynamic.a_2 delegate) {
                frameLayout.removeAllViews();
                frameLayout.addView(b.this.a.a(inflater, viewGroup, bundle));
            }
        });
        if (a == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    protected void a(FrameLayout frameLayout) {
        b(frameLayout);
    }

    public T a() {
        return a;
    }

    protected abstract void a(g<T> creator);

    public void a(final Activity activity, final Bundle attrs, final Bundle savedInstanceState) {
        a(savedInstanceState, new a_2() {
            @Override
            public int a() {
                return 0;
            }

            @Override
            public void a(com.google.android.gms.dynamic.a_2 delegate) {
                b.this.a.a(activity, attrs, savedInstanceState);
            }
        });
    }

    public void a(final Bundle bundle) {
        a(bundle, new a_2() {
            @Override
            public int a() {
                return 1;
            }
            @Override
            public void a(com.google.android.gms.dynamic.a_2 delegate) {
                b.this.a.a(bundle);
            }
        });
    }

    public void b() {
        a(null, new a_2() {
            @Override
            public int a() {
                return 4;
            }
            @Override
            public void a(com.google.android.gms.dynamic.a_2 delegate) {
                b.this.a.a();
            }
        });
    }

    public void b(Bundle outState) {
        // Without a delegate, the bundles held back are written out, so they survive a save that
        // happens before the delegate arrives.
        if (a != null) {
            a.b(outState);
        } else if (b_3 != null) {
            outState.putAll(b_3);
        }
    }

    public void c() {
        a(null, new a_2() {
            @Override
            public int a() {
                return 5;
            }
            @Override
            public void a(com.google.android.gms.dynamic.a_2 delegate) {
                b.this.a.b();
            }
        });
    }

    /**
     * d, e, f and g undo stages 5, 4, 2 and 1. Each forwards the call when the delegate exists,
     * and otherwise discards queued tasks of that stage or later.
     */
    public void d() {
        if (a != null) {
            a.c();
        } else {
            a(5);
        }
    }

    public void e() {
        if (a != null) {
            a.d();
        } else {
            a(4);
        }
    }

    public void f() {
        if (a != null) {
            a.e();
        } else {
            a(2);
        }
    }

    public void g() {
        if (a != null) {
            a.f();
        } else {
            a(1);
        }
    }

    /**
     * This method only forwards the call; without a delegate, nothing is queued or discarded.
     */
    public void h() {
        if (a != null) {
            a.g();
        }
    }


    // A call held back until the delegate exists; a() gives its lifecycle stage.
    private interface a_2 {
        /**
         * This stage number is what a(int) compares against; the public methods queue stages 0, 1,
         * 2, 4 and 5.
         */
        int a();
        void a(com.google.android.gms.dynamic.a_2 delegate);
    }
}
