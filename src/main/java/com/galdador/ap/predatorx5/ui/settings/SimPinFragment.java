package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.HostFragment;
import app.ui.dialog.SimPinChangeDialog;
import app.ui.dialog.SimPinDialog;
import app.ui.dialog.SimPukDialog;
import app.router.settings.RouterSettingsViewModel;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_SIM_GET_EXTRA;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM_EXTRA;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SimPinFragment extends HostFragment
{
    public RouterSettingsViewModel viewModel;
    public MQTT_QCMD_RES_SIM_EXTRA simExtra;
    public TextView statusText;
    public SwitchMaterial pinSwitch;
    public Button changePinButton;
    public int simState;
    public View rootView;

    private void onPinSwitchConfirmed(SimPinDialog dialog, View v)
    {
        int action = 0;     // 0-Deactivate, 1-Activate
        // user has pressed OK, proceed to enter PIN
        // verify SIM PIN
        if (dialog.getPin().compareTo(simExtra.PIN_CODE) == 0)
        {
            action = (pinSwitch.isChecked())? 1 : 0;      // this state has been changed in the main UI
            viewModel.enablePin(simExtra.PIN_CODE, action).observe(getViewLifecycleOwner(),
                    result ->
                            handleSimResult(result));
        }
        else
        {
            refreshSimState();     // back to the previous state
        }
        dialog.dismiss();   // close the dialog
    }

    private void onPinSwitchCancelled(SimPinDialog dialog, View v)
    {
        refreshSimState();     // back to the previous state (this also runs on every dismiss)
        dialog.dismiss();   // close the dialog
    }

    private void onPinSwitchClicked(View view)
    {
        if (null == simExtra)
        {
            return;
        }
        SimPinDialog dialog = new SimPinDialog(getContext(), simExtra);
        dialog.setPositiveButton(null,
                v ->
                        onPinSwitchConfirmed(dialog, v));
        dialog.setNegativeButton(null,
                v ->
                        onPinSwitchCancelled(dialog, v));
        dialog.show();
    }

    private void onPinEntered(SimPinChangeDialog dialog, View view)
    {
        if (dialog.validatePins())
        {
            String newPin = dialog.getNewPin();
            // PIN acceptable
            viewModel.changePin(simExtra.PIN_CODE, newPin).observe(getViewLifecycleOwner(),
                    result ->
                            handleSimResult(result));
            dialog.dismiss();
        }
    }

    private void onChangePinClicked(View view)
    {
        SimPinChangeDialog dialog = new SimPinChangeDialog(getContext(), simExtra);
        dialog.setPositiveButton(null,
                v ->
                        onPinEntered(dialog, v));
        dialog.show();
    }

    private void onPukConfirmed(SimPukDialog dialog, View view)
    {
        if (dialog.validateInput())
        {
            String puk = dialog.getPuk();
            String newPin = dialog.getNewPin();
            // unlock PUK
            viewModel.unlockPuk(newPin, puk).observe(getViewLifecycleOwner(),
                    result ->
                            handleSimResult(result));
            dialog.dismiss();
        }
    }

    private void onPukCancelled(SimPukDialog dialog, View view)
    {
        dialog.dismiss();
        getNavController().navigateUp();
    }

    public final void togglePinSwitch()
    {
        if (pinSwitch.isChecked())
        {
            pinSwitch.setChecked(false);
        }
        else
        {
            pinSwitch.setChecked(true);
        }
    }

    /**
     * Handle the result of a SIM related operation.
     * <p>
     * This fragment will update the Sim extra information if the request is successful.
     *
     * @param sim the SIM operation response
     */
    public final void handleSimResult(MQTT_QCMD_RES_SIM sim)
    {
        if ((sim.Message.compareTo("QCMD_MODEM_SIM_SET") == 0) && (sim.ERROR == 0))
        {
            simExtra.PIN_STATE = sim.PIN_STATE;
            simExtra.SIM_STATE = sim.SIM_STATE;
            simExtra.RETRY_CNT = sim.RETRY_CNT;
            refreshSimState();
            // the PIN may have changed: read the SIM extra again; the observer set on opening takes it
            viewModel.getSimExtra(new MQTT_QCMD_MODEM_SIM_GET_EXTRA());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_settings_simpin, container, false);
        // hide bottom navigation buttons
        hideBottomNav();

        statusText = rootView.findViewById(R.id.tv_simpin_status);
        pinSwitch = rootView.findViewById(R.id.switch_simpin_status);
        changePinButton = rootView.findViewById(R.id.btnChangeSimPin);

        // get SIM extra info
        MQTT_QCMD_MODEM_SIM_GET_EXTRA simReq = new MQTT_QCMD_MODEM_SIM_GET_EXTRA();
        viewModel.getSimExtra(simReq).observe(getViewLifecycleOwner(),
                extra ->
                        handleSimExtra(extra));

        pinSwitch.setOnClickListener(
                view ->
                        onPinSwitchClicked(view));
        changePinButton.setOnClickListener(
                view ->
                        onChangePinClicked(view));

        return rootView;
    }

    /**
     * Handle the SIM extra information retrieved from server.
     * The view's visibility will be updated based on the returned information
     *
     * @param extra The information retrieved from server
     */
    public final void handleSimExtra(MQTT_QCMD_RES_SIM_EXTRA extra)
    {
        if (extra.Message.compareTo("QCMD_MODEM_SIM_GET_EXTRA") == 0)
        {
            simExtra = extra;
            // update view state
            refreshSimState();
        }
    }

    /**
     * Update the views according to the sim state
     * <p>
     * state=0: show the no SIM text<br>
     * state=1: display the toggle button; the Change button is shown only when the PIN is on<br>
     * state=2: display the toggle button switched off<br>
     * state=3: display a dialog to input PUK code<br>
     * state=4: no additional actions<br>
     */
    public final void refreshSimState()
    {
        changePinButton.setVisibility(View.INVISIBLE);
        if(simExtra.SIM_STATE==0)
        {
            simState=0;
            statusText.setText(getResources().getString(R.string.NO_SIM));
        }
        else if(simExtra.SIM_STATE==1)
        {
            simState=1;
            if(simExtra.PIN_STATE==0)//off
            {
                pinSwitch.setVisibility(View.VISIBLE);
                pinSwitch.setChecked(false);
            }
            else if (simExtra.PIN_STATE==1)//on
            {
                pinSwitch.setVisibility(View.VISIBLE);
                pinSwitch.setChecked(true);
                changePinButton.setVisibility(View.VISIBLE);
            }
        }
        else if(simExtra.SIM_STATE==3 && simExtra.PIN_STATE==2)
        {
            simState=2;
            pinSwitch.setVisibility(View.VISIBLE);
            pinSwitch.setChecked(false);
        }
        else if(simExtra.SIM_STATE==3 && simExtra.PIN_STATE==3)
        {
            simState=3;
            statusText.setText(MQTT_QCMD_RES_SIM.simStatusMapping.get(3));
            SimPukDialog dialog = new SimPukDialog(getContext(), simExtra);
            dialog.setPositiveButton(null, view ->
                    onPukConfirmed(dialog, view));
            dialog.setNegativeButton(null, view ->
                    onPukCancelled(dialog, view));
            dialog.show();
        }
        else
        {
            simState=4;
        }
        rootView.invalidate();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
