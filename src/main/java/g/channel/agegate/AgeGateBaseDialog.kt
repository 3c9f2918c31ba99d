package g.channel.agegate

import android.app.Dialog
import android.content.Context

/** Base of the age gate dialogs. */
open class AgeGateBaseDialog(context: Context, themeResId: Int) : Dialog(context, themeResId)
