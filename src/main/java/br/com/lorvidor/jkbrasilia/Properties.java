/*
 * Fixes this build's settings by overriding App: version "2", the home and services addresses,
 * requiresPlaca on and demo mode off.
 */
package br.com.lorvidor.jkbrasilia;

import unnamed.App;

public class Properties extends App {
	@Override
	public String getVersion() {
		return "2";
	}

	@Override
	public String getHomeUrl() {
		return "http://www.mall.example/";
	}

	@Override
	public String getServicesUrl() {
		return  "https://backend.service.example/servicos";
	}

	@Override
	public boolean requiresPlaca() {
		return true;
	}

	@Override
	public boolean isDemoMode() {
		return false;
	}
}
