/*
 * Shows a web page in a WebView. It loads the "URL" intent extra, or the App's home URL when that
 * extra is absent. Page-load progress drives the window's progress bar. The back key moves through
 * the page history before it closes the screen, and loading is stopped in onDestroy.
 */
package br.com.lorvidor.lorvidor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;

import br.com.lorvidor.jkbrasilia.R;

import unnamed.App;
import unnamed.AppState;

public class Informacoes extends AppState {

	@Override
	public int getRequestCode() {
		return 17;
	}
	
    public WebView webView;
    public final View.OnClickListener backListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			finish();
		}
	};
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is set, which is why this precedes
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_PROGRESS);

		super.onCreate(savedInstanceState);
        setContentView(R.layout.tela_informacoes);

		((Button) findViewById(R.id.btvoltar)).setOnClickListener(backListener);
        
        webView = (WebView)findViewById(R.id.webinfo);        
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollbarOverlay(true);
        webView.setWebChromeClient(new WebChromeClient(){
                   @Override
                   public void onProgressChanged(WebView view, int progress)
                   {
                    // WebChromeClient reports 0 to 100 while Activity.setProgress expects 0 to
                    // 10000, so 50 percent becomes 5000.
                    Informacoes.this.setProgress(100*progress);
                   }
              });
              
  		final Intent intent = getIntent();
  		final String url = intent.getStringExtra("URL");

  		// With no "URL" extra, the home URL comes from the App subclass of the Application.
  		if (url == null) {
  			webView.loadUrl(((App) getApplication()).getHomeUrl());
  		} else {
  			webView.loadUrl(url);
  		}
    }
    
    
    @Override
    public void onDestroy() {
    super.onDestroy();
    
    if (webView != null)
        webView.stopLoading();
    }
 							
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
              // Only a back press with page history is consumed here; otherwise the default
              // handling closes the activity.
              if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                   webView.goBack();
                       return true;
              }
             
              return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onResume() {
		super.onResume();
	}
	
}
