// Stand-in for AndroidX AppCompat, which no registry here serves: both screens call only members
// that android.app.Activity has.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity()
