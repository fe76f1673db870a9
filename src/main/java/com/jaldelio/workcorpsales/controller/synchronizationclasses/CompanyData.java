/*
 * Groups a company's name, its branch office name, address and city, its tax number, its phones
 * and its unipersonal value, all as plain strings.
 */
package com.jaldelio.workcorpsales.controller.synchronizationclasses;

public class CompanyData {

    public String companyName;
    public String branchOffice;
    public String branchOfficeAddress;
    public String branchOfficeCity;
    public String companyNit;
    public String phones;
    public String unipersonal;
}
