/*
 * Looks up a parking ticket by its number or by a plate and then opens a payment screen for it.
 * The number can be typed, read with the ZXing camera scanner, or taken from the link that
 * launched the screen. Every path ends in consultarTicket, which builds a request and runs the
 * lookup in a lifecycle-bound coroutine behind a progress dialog. On success it fills the shared
 * AppState.settings through saveTicketState and then starts a payment activity for result code 16.
 * Failures go to showError, and the scan and send buttons are re-enabled after each lookup and on
 * return from other screens.
 */
package br.com.lorvidor.lorvidor

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputLayout
import com.google.zxing.integration.android.IntentIntegrator
import br.com.lorvidor.lorvidor.objetos.Erro
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.PagamentoTicketsService
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketBarrasRequest
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketPlacaRequest
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.request.TicketRequest
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.response.ConsultaTicketResponse
import br.com.lorvidor.lorvidor.servicos.pagamentotickets.response.Response
import androidx.lifecycle.lifecycleScope
import unnamed.App
import unnamed.AppState
import unnamed.ActivityUtils
import unnamed.MaskTextWatcher
import unnamed.ScannerCallback
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class PagamentoEscanear : AppState(), ScannerCallback {

    /**
     * On Android 6.0 and later, a missing camera permission is requested first and no scan starts.
     * onRequestPermissionsResult calls this same listener again once permission is granted, so the
     * user does not have to tap twice. Older versions grant permissions at install time and scan
     * straight away, with the orientation locked.
     */
    private val escanearClickListener = object : View.OnClickListener {
        override fun onClick(arg0: View?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
                if (ContextCompat.checkSelfPermission(this@PagamentoEscanear,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_DENIED
                ) {
                    ActivityCompat.requestPermissions(this@PagamentoEscanear,
                        arrayOf<String>(Manifest.permission.CAMERA),
                        ActivityUtils.ACTIVITY_CAMERA_PERMISSIONS)
                } else {
                    val scanner = IntentIntegrator(this@PagamentoEscanear)
                    scanner.setOrientationLocked(true)
                    scanner.initiateScan()
                }
            } else {
                val scanner = IntentIntegrator(this@PagamentoEscanear)
                scanner.setOrientationLocked(true)
                scanner.initiateScan()
            }
        }
    }

    /**
     * Reads both fields at tap time. consultarTicket gives the ticket number priority, so the
     * plate is only used when the ticket field is blank.
     */
    private val enviarClickListener = object : View.OnClickListener{
        override fun onClick(v: View) {
            consultarTicket(
                findViewById<EditText>(R.id.editTicket).text.toString(),
                findViewById<EditText>(R.id.editPlaca).text.toString()
            )
        }
    }

    private val retornarClickListener = View.OnClickListener { finish() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.tela_pagamento_escanear)

        val btEscanear = findViewById<Button>(R.id.btEscanear)
        btEscanear.setOnClickListener(escanearClickListener)

        val btEnviar = findViewById<Button>(R.id.btEnviar)
        btEnviar.setOnClickListener(enviarClickListener)

        findViewById<Button>(R.id.btRetornar).setOnClickListener(retornarClickListener)

        // A launch link fills the ticket field from its numeroTicket query parameter and submits
        // it at once with performClick, taking the same path as a manual tap. If the parameter is
        // missing, the field ends up empty, the plate field is still empty during onCreate, and
        // the lookup reports Erro(14).
        val uri = this.intent?.data
        if (uri != null) {
            run {
                // A failure while reading the link leaves the ticket field untouched
                val numeroTicket : String? = try{
                    // When the application object is not App, the empty string is used, which
                    // again leads to Erro(14).
                    if(application is App) uri.getQueryParameter("numeroTicket") else ""
                } catch (e: Exception) {
                    return@run
                }

                findViewById<EditText>(R.id.editTicket).setText(numeroTicket)
                btEnviar.performClick()
            }
        }

        // The plate input starts hidden, so a typed lookup normally goes through the ticket path.
        val inputPlaca = findViewById<TextInputLayout>(R.id.inputPlaca)
        inputPlaca.visibility = View.GONE

        val editPlaca = findViewById<EditText>(R.id.editPlaca)
        val maskPlacaDigitada = MaskTextWatcher("LLL-DDDD",editPlaca)
    }

    /**
     * Only the first grant result is checked, since the camera is the only permission requested. A
     * denial does nothing.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<String>, grantResults: IntArray) {
        if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            escanearClickListener.onClick(findViewById<Button>(R.id.btEscanear))
        }
    }

    /**
     * Re-enables sending when the screen comes back into view, for example after a payment screen
     * closes.
     */
    override fun onResume() {
        super.onResume()
        findViewById<Button>(R.id.btEnviar).isEnabled = true
    }

    /**
     * Picks the request type by the first non-blank value: TicketBarrasRequest for a ticket,
     * otherwise TicketPlacaRequest for a plate. If both are blank, it shows Erro(14) and sends
     * nothing. Both requests carry the device id and the garage id parsed as a Long, so "12"
     * becomes 12 while a null or non-numeric id such as "abc" becomes null.
     */
    fun consultarTicket(ticket : String, placa: String) {
        var _request : TicketRequest

        if (!ticket.isBlank()) {
            _request = TicketBarrasRequest(ticket, ActivityUtils.getOrCreateUdid(this))
            _request.idGaragem = (application as App).getGaragemId()?.toLongOrNull()
        }
        else if (!placa.isBlank()){
            _request = TicketPlacaRequest(placa, ActivityUtils.getOrCreateUdid(this))
            _request.idGaragem = (application as App).getGaragemId()?.toLongOrNull()
        }
        else{
            showError(Erro(14))
            return
        }

        // The coroutine is tied to the activity lifecycle, and the finally block dismisses the
        // dialog and re-enables the buttons on success, error, exception or cancellation.
        lifecycleScope.launch {
            val dialog = ActivityUtils.createProgressDialog(this@PagamentoEscanear, false)
            dialog.show()
            try {
                val response =
                    PagamentoTicketsService.INSTANCE.consultarTicket(this@PagamentoEscanear, _request)
                when (response) {
                    is Response.Success -> {
                        // Must run before openPayment, which decides the target screen from
                        // settings. Since saveTicketState sets both recurring flags to false, this
                        // path always opens PagamentoTicket.
                        saveTicketState(this@PagamentoEscanear, response.value)

                        openPayment()

                        ActivityUtils.enableButtons(
                            findViewById(R.id.btEscanear),
                            findViewById(R.id.btEnviar)
                        )
                    }
                    is Response.Error -> {
                        showError(response.value)
                    }
                }
            }
            catch(e: Exception){
                // A cancelled lookup (the screen was left) is passed on, not shown. Any other
                // exception from the call, such as a network failure, is reported as the same
                // generic error.
                if (e is CancellationException) throw e
                showError(Erro(9))
            }
            finally {
                ActivityUtils.dismissDialog(dialog)
                ActivityUtils.enableButtons(findViewById(R.id.btEscanear), findViewById(R.id.btEnviar))
            }
        }
    }

    /**
     * Shows the scanned value and looks it up with an empty plate, so the ticket path is taken. A
     * blank scan gives Erro(14).
     */
    override fun handleScanResult(value: String, requestCode: Int) {
        findViewById<EditText>(R.id.editTicket).setText(value)
        consultarTicket(value, "")
    }

    /**
     * Any returning activity re-enables the scan button, including the scanner and the payment
     * screens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        findViewById<Button>(R.id.btEscanear).isEnabled = true
        // Result code 9 from the payment screen clears the ticket field so the old number is not
        // resubmitted.
        if(resultCode == 9) {
            findViewById<EditText>(R.id.editTicket).setText("")
        }
    }

    /**
     * Returns the same code that openPayment uses for the payment screens.
     */
    override fun getRequestCode(): Int {
        return 16
    }

    override fun updateButtons() {
        ActivityUtils.enableButtons(findViewById(R.id.btEscanear), findViewById(R.id.btEnviar))
    }

    /**
     * Code 10000 carries its own message, which is shown under an "Oops!" title. Any other code is
     * passed to ActivityUtils.showError by number. Both calls receive the send and scan buttons.
     */
    fun showError(erro: Erro) {
        if(erro.erro == 10000){
            ActivityUtils.showMessage("Oops!", erro.mensagem, this, findViewById<Button>(R.id.btEnviar), findViewById<Button>(R.id.btEscanear))
        } else{
           ActivityUtils.showError(erro.erro, this, findViewById(R.id.btEnviar), findViewById(R.id.btEscanear))
        }
    }

    companion object {
        const val DEFAULT_CODE = 0

        // Clears the shared payment state and fills it with the consulted ticket
        @JvmStatic
        fun saveTicketState(activity: PagamentoEscanear, response: ConsultaTicketResponse) {
            // The reset comes first so nothing from an earlier payment survives. Every field is
            // then rewritten from this response or set to a fixed value.
            AppState.settings.reset()
            AppState.settings.pagamentoPorTicket = true

            AppState.settings.descricao = ""

            AppState.settings.dataDeEntrada = response.dataDeEntrada
            AppState.settings.numeroTicket = response.numeroTicket

            AppState.settings.recorrente = false

            AppState.settings.tarifa = response.tarifa
            AppState.settings.tarifaPaga = response.tarifaPaga
            AppState.settings.imagemLink = response.imagemLink
            AppState.settings.garagem = response.garagem

            // The amount due is the fee minus what was already paid, floored at zero and stored as
            // text. For example, tarifa 10 and tarifaPaga 12 give 0 rather than -2.
            AppState.settings.valorAPagarTexto = "" + (if ((AppState.settings.tarifa - AppState.settings.tarifaPaga) < 0) 0 else (AppState.settings.tarifa - AppState.settings.tarifaPaga))

            AppState.settings.dataConsulta = response.dataConsulta
            AppState.settings.recorrenteAtivo = false

            // The payment settings of this app (Setup screen), read by the payment screens.
            val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
            // Unset preferences fall back to false, false and the prefix "TK".
            AppState.settings.exigeCvv = prefs.getBoolean("EXIGE_CVV", false)
            AppState.settings.permiteSalvarCartao = prefs.getBoolean("PERMITE_SALVAR_CARTAO", false)
            AppState.settings.prefixoTransacao = prefs.getString("PREFIXO_TRANSACAO", "TK")
        }
    }

    /**
     * The recurring screen opens only when both recorrente and recorrenteAtivo are true. Either
     * screen is started with code 16, and its result comes back to onActivityResult, where result
     * code 9 clears the ticket field.
     */
    fun openPayment() {
        if (AppState.settings.recorrente && AppState.settings.recorrenteAtivo ) {
            val intent = Intent(this, PagamentoRecorrente::class.java)

            startActivityForResult(intent, 16)
        }
        else {
            val intent = Intent(this, PagamentoTicket::class.java)

            startActivityForResult(intent, 16)
        }
    }
}
