/*
 * Waits for the drawer to finish closing, then unregisters itself and starts the intro flow with
 * the SIGN_IN and DRAWER steps. The other drawer callbacks do nothing.
 */
package app.ui2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

import com.welvibex.android.model.intro.IntroductionStep;

public final class SignInDrawerCloseListener implements DrawerLayout.DrawerListener
{
	public final SignInClickListener outer;

	public SignInDrawerCloseListener(SignInClickListener outer)
	{
		this.outer = outer;
	}

	@Override
	public final void onDrawerStateChanged(int value)
	{
	}

	@Override
	public final void onDrawerSlide(@NonNull View bridge, float value)
	{
	}

	@Override
	public final void onDrawerOpened(@NonNull View bridge)
	{
	}

	@Override
	public final void onDrawerClosed(@NonNull View bridge)
	{
		// The listener removes itself before the flow starts, so it acts once per click.
		final SignInClickListener outer = this.outer;

		((DrawerLayout) outer.activity.binding.drawerLayout).removeDrawerListener(this);
		outer.activity.startIntroFlow(IntroductionStep.SIGN_IN, IntroductionStep.DRAWER, false, null);
	}
}
