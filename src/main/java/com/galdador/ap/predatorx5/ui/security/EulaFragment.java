package com.galdador.ap.predatorx5.ui.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_EULA_SET;
import com.github.barteksc.pdfviewer.PDFView;

import app.ui.dialog.HostFragment;
import app.ui.wifisecurity.WifiSecurityViewModel;

/**
 * Shows the bundled EULA document and sends the user's agreement to the router when Agree is
 * pressed.
 */
public class EulaFragment extends HostFragment {
    public WifiSecurityViewModel viewModel;
    public PDFView pdfView;
    public Button agreeButton;

    /**
     * Send the EULA agree command (MQTT_QCMD_WIFI_SECURITY_EULA_SET) and observe its result.
     *
     * @param v the clicked agree button
     */
    private void sendEulaAgreement(View v) {
        // Ends if the router does not answer, so Agree can be pressed again.
        showProgressTimed(10000L);
        MQTT_QCMD_WIFI_SECURITY_EULA_SET agreement = new MQTT_QCMD_WIFI_SECURITY_EULA_SET();
        // Only an agreeing status is ever sent from this screen. There is no decline command.
        agreement.router.status = true;

        // The observer is tied to the view lifecycle, so it stops receiving results once the view
        // is destroyed.
        viewModel.setEulaAccepted(agreement).observe(getViewLifecycleOwner(),
                this::onEulaResult);
    }

    /**
     * Leave the EULA screen once the agreement was accepted successfully.
     */
    public final void onEulaResult(MQTT_QCMD_RES_RESULT result) {
        // Results for other commands are ignored. A non-zero result ends the progress and leaves
        // the screen open.
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_EULA_SET")) {
            dismissProgress();
            if(result.result == 0) {
                // Agree may have been pressed more than once: no later result goes up again.
                viewModel.resultLiveData.removeObservers(getViewLifecycleOwner());
                // Goes back up the stack to the protection screen that opened the EULA.
                getMainNavController().navigateUp();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_security_eula, container, false);

        pdfView = root.findViewById(R.id.pdfView);
        agreeButton = root.findViewById(R.id.btn_Agree);

        viewModel = new ViewModelProvider(this).get(WifiSecurityViewModel.class);
        viewModel.register();

        // Configure and load the bundled EULA document.
        pdfView.fromAsset("ENGLISH_CONSUMER_EULA_JUNE_2018.pdf")
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0)
                .load();

        agreeButton.setOnClickListener(v -> sendEulaAgreement(v));

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
